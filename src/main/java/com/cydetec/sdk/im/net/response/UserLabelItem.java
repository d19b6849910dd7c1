/*
 * Carries four display strings, icon, text, color and background, across a Parcel. writeToParcel
 * writes them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that order. writeToParcel and createFromParcel first let PatchProxy take over when a
 * patch handles them. The no-arg constructor leaves every string null.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserLabelItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;
    public String text;
    public String color;
    public String background;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17564, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keep this order equal to the reads in the Parcel constructor; all four are strings, so a
        // swap would show no error but would exchange values such as color and background.
        dest.writeString(icon);
        dest.writeString(text);
        dest.writeString(color);
        dest.writeString(background);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserLabelItem> CREATOR = new Creator<UserLabelItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserLabelItem createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17565, new Class[]{Parcel.class}, UserLabelItem.class);
            if (proxy.isSupported) {
                return (UserLabelItem) proxy.result;
            }
            return new UserLabelItem(in);
        }

        @Override
        public UserLabelItem[] newArray(int size) {
            return new UserLabelItem[size];
        }
    };

    public UserLabelItem() {

    }

    public UserLabelItem(Parcel in) {
        icon = in.readString();
        text = in.readString();
        color = in.readString();
        background = in.readString();
    }
}
