/*
 * Request envelope that RequestFactory fills: framework mark, platform, app and device beans, SDK
 * and bridge versions, plus a JSON array of entries in list. The strings and the two nested beans
 * are parcelled in a fixed order that the Parcel constructor mirrors. The nested beans are rebuilt
 * through their own CREATOR fields.
 */
package com.cydetec.slowway.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LjDigRequestBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 数据基础框架标识
     */
    public String cydetec_base_framework;
    /**
     * 操作系统，固定写android
     */
    public String platform;
    /**
     * app信息
     */
    public LjDigAppBean appInfo;
    /**
     * device信息
     */
    public LjDigDeviceBean deviceInfo;
    /**
     * SDK版本
     */
    public String sdkVersion;
    /**
     * bridge版本
     */
    public String bridgeVersion;
    /**
     * Set by RequestFactory from the JSON data. writeToParcel does not write it, so a bean rebuilt
     * from a Parcel has list null.
     */
    public JsonArray list;

    public LjDigRequestBean() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 18260, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 18260, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            dest.writeString(this.cydetec_base_framework);
            dest.writeString(this.platform);
            // writeParcelable stores each nested bean's class name along with its data, and writes
            // a null marker for a null bean, so the reader needs no separate flag.
            dest.writeParcelable(this.appInfo, flags);
            dest.writeParcelable(this.deviceInfo, flags);
            dest.writeString(this.bridgeVersion);
            dest.writeString(this.sdkVersion);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<LjDigRequestBean> CREATOR = new Creator<LjDigRequestBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LjDigRequestBean createFromParcel(Parcel in) {
            return createRequestBean(in);
        }

        public LjDigRequestBean[] newArray(int size) {
            return newRequestBeanArray(size);
        }

        public LjDigRequestBean createRequestBean(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 18261, new Class[]{Parcel.class}, LjDigRequestBean.class)) {
                return (LjDigRequestBean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 18261, new Class[]{Parcel.class}, LjDigRequestBean.class);
            } else {
                return new LjDigRequestBean(in);
            }
        }

        public LjDigRequestBean[] newRequestBeanArray(int size) {
            return new LjDigRequestBean[size];
        }
    };

    public LjDigRequestBean(Parcel in) {
        this.cydetec_base_framework = in.readString();
        this.platform = in.readString();
        // The nested bean's class loader is passed so readParcelable can find its class and
        // CREATOR. bridgeVersion is read before sdkVersion to match the write order.
        this.appInfo = (LjDigAppBean) in.readParcelable(LjDigAppBean.class.getClassLoader());
        this.deviceInfo = (LjDigDeviceBean) in.readParcelable(LjDigDeviceBean.class.getClassLoader());
        this.bridgeVersion = in.readString();
        this.sdkVersion = in.readString();
    }
}
