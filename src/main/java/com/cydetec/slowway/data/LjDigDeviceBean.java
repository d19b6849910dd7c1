/*
 * Carries device details (brand, model, OS release, API level and several device identifiers) as
 * strings and copies them through an Android Parcel. writeToParcel and the Parcel constructor use
 * one matching order, and CREATOR rebuilds beans through that constructor.
 */
package com.cydetec.slowway.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: 设备信息
 */

public class LjDigDeviceBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 设备品牌
     */
    public String brand;
    /**
     * 设备型号
     */
    public String model;
    /**
     * 系统版本
     */
    public String osVersion;
    /**
     * API level
     */
    public String sdkInt;
    /**
     * 设备唯一标识
     */
    public String udid;
    /**
     * AndroidID
     */
    public String androidId;
    /**
     * 手机imei
     */
    public String imei;
    /**
     * mac地址
     */
    public String macAddress;

    public LjDigDeviceBean() {
    }

    /**
     * The parcel order starts with model and then brand, which differs from the field declaration
     * order. The Parcel constructor reads in this same order, so any change must be made on both
     * sides or values land in the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 18258, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 18258, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        } else {
            dest.writeString(this.model);
            dest.writeString(this.brand);
            dest.writeString(this.osVersion);
            dest.writeString(this.sdkInt);
            dest.writeString(this.udid);
            dest.writeString(this.androidId);
            dest.writeString(this.imei);
            dest.writeString(this.macAddress);
        }
    }

    /**
     * 0 means there are no file descriptors among the parcelled data.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static field by name. createFromParcel passes through createDeviceBean,
     * which a PatchProxy redirect can replace, and newArray yields an array of nulls.
     */
    public static final Creator<LjDigDeviceBean> CREATOR = new Creator<LjDigDeviceBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LjDigDeviceBean createFromParcel(Parcel in) {
            return createDeviceBean(in);
        }

        public LjDigDeviceBean[] newArray(int size) {
            return newDeviceBeanArray(size);
        }

        public LjDigDeviceBean createDeviceBean(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 18259, new Class[]{Parcel.class}, LjDigDeviceBean.class)) {
                return (LjDigDeviceBean) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 18259, new Class[]{Parcel.class}, LjDigDeviceBean.class);
            } else {
                return new LjDigDeviceBean(in);
            }
        }

        public LjDigDeviceBean[] newDeviceBeanArray(int size) {
            return new LjDigDeviceBean[size];
        }
    };

    /**
     * The eight readString calls mirror the eight writes above one for one. A null written for any
     * field reads back as null.
     */
    public LjDigDeviceBean(Parcel in) {
        this.model = in.readString();
        this.brand = in.readString();
        this.osVersion = in.readString();
        this.sdkInt = in.readString();
        this.udid = in.readString();
        this.androidId = in.readString();
        this.imei = in.readString();
        this.macAddress = in.readString();
    }
}
