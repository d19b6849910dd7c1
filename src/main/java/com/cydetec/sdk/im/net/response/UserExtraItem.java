/*
 * Carries a text, a right_icon and an action_url across a Parcel. writeToParcel writes the three
 * strings in a fixed order, and CREATOR hands the Parcel to the matching constructor, which reads
 * them back in that order. Both writeToParcel and createFromParcel first let PatchProxy take over
 * when a patch handles them.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserExtraItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    public String right_icon;
    public String action_url;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17560, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Order must match the Parcel constructor; all three are strings, so a swap would raise no
        // error but would mix up the values.
        dest.writeString(text);
        dest.writeString(right_icon);
        dest.writeString(action_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserExtraItem> CREATOR = new Creator<UserExtraItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserExtraItem createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17561, new Class[]{Parcel.class}, UserExtraItem.class);
            if (proxy.isSupported) {
                return (UserExtraItem) proxy.result;
            }
            return new UserExtraItem(in);
        }

        @Override
        public UserExtraItem[] newArray(int size) {
            return new UserExtraItem[size];
        }
    };

    /**
     * Leaves all three strings null.
     */
    public UserExtraItem() {
    }

    public UserExtraItem(Parcel in) {
        text = in.readString();
        right_icon = in.readString();
        action_url = in.readString();
    }
}
