/*
 * Groups three label slots, two UserLabelItem values and one UserExtraItem, and moves them across
 * a Parcel. writeToParcel writes each slot as a nested Parcelable, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order using each type's class loader. The
 * no-arg constructor leaves all three slots null.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLabel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserLabelItem list_bottom_avatar;
    public UserLabelItem detail_right_name;
    public UserExtraItem detail_bottom_name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17562, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // writeParcelable records each object's class name before its data, so a null slot is
        // written as a null marker and read back as null.
        dest.writeParcelable(list_bottom_avatar, flags);
        dest.writeParcelable(detail_right_name, flags);
        dest.writeParcelable(detail_bottom_name, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserLabel> CREATOR = new Creator<UserLabel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserLabel createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17563, new Class[]{Parcel.class}, UserLabel.class);
            if (proxy.isSupported) {
                return (UserLabel) proxy.result;
            }
            return new UserLabel(in);
        }

        @Override
        public UserLabel[] newArray(int size) {
            return new UserLabel[size];
        }
    };

    public UserLabel() {

    }

    public UserLabel(Parcel in) {
        list_bottom_avatar = in.readParcelable(UserLabelItem.class.getClassLoader());
        detail_right_name = in.readParcelable(UserLabelItem.class.getClassLoader());
        // The third slot is a UserExtraItem, unlike the first two, so it uses that class's loader.
        detail_bottom_name = in.readParcelable(UserExtraItem.class.getClassLoader());
    }
}
