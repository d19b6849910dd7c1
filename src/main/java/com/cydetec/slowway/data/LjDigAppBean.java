/*
 * Carries app identity strings (version name, version code, channel, package name) and lets
 * Android copy them through a Parcel. writeToParcel and the Parcel constructor handle the four
 * strings in one shared order, and CREATOR calls that constructor, so a written bean reads back
 * with the same values. Changing the order on one side only would shift values into the wrong
 * fields.
 */
package com.cydetec.slowway.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: app信息
 */

public class LjDigAppBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 客户端版本名
     */
    public String versionName;
    /**
     * 客户端版本号
     */
    public String versionCode;
    /**
     * 渠道信息
     */
    public String channel;
    /**
     * android包名
     */
    public String identifier;

    public LjDigAppBean() {
    }

    /**
     * Null fields are allowed: writeString records a null and readString returns it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 18251, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 18251, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            dest.writeString(this.versionName);
            dest.writeString(this.versionCode);
            dest.writeString(this.channel);
            dest.writeString(this.identifier);
        }
    }

    /**
     * 0 means the parcelled data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild beans. createFromParcel goes through
     * createAppBean, and newArray returns an array of nulls.
     */
    public static final Creator<LjDigAppBean> CREATOR = new Creator<LjDigAppBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LjDigAppBean createFromParcel(Parcel in) {
            return createAppBean(in);
        }

        public LjDigAppBean[] newArray(int size) {
            return newAppBeanArray(size);
        }

        public LjDigAppBean createAppBean(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 18252, new Class[]{Parcel.class}, LjDigAppBean.class)) {
                return (LjDigAppBean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 18252, new Class[]{Parcel.class}, LjDigAppBean.class);
            } else {
                return new LjDigAppBean(in);
            }
        }

        public LjDigAppBean[] newAppBeanArray(int size) {
            return new LjDigAppBean[size];
        }
    };

    public LjDigAppBean(Parcel in) {
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.channel = in.readString();
        this.identifier = in.readString();
    }
}
