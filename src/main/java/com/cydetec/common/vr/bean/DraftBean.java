/*
 * Holds a conversation id, message type, content, attribute string and time, and converts them to
 * and from an Android Parcel. writeToParcel and the Parcel constructor handle the five fields in
 * one fixed order, and CREATOR hands Parcel reading to that constructor. ConvBean nests a
 * DraftBean through this path.
 */
package com.cydetec.common.vr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DraftBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long convId;
    private int msgType;
    private String content;
    private long time;
    private String msgAttr;

    /**
     * Leaves every field at its default, 0 for numbers and null for strings; the only other
     * assignments in this class are in the Parcel constructor.
     */
    public DraftBean() {

    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5530, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // msgAttr is not part of the printed text.
        return "DraftBean{" +
                "convId=" + convId +
                ", msgType=" + msgType +
                ", content='" + content + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 5531, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        parcel.writeLong(convId);
        parcel.writeInt(msgType);
        parcel.writeString(content);
        // msgAttr is written before time even though it is declared after it. The constructor
        // reads in this same order, so the two must move together.
        parcel.writeString(msgAttr);
        parcel.writeLong(time);
    }

    public DraftBean(Parcel parcel) {
        convId = parcel.readLong();
        msgType = parcel.readInt();
        content = parcel.readString();
        msgAttr = parcel.readString();
        time = parcel.readLong();
    }

    public static final Parcelable.Creator<DraftBean> CREATOR = new Parcelable.Creator<DraftBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public DraftBean createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5532, new Class[]{Parcel.class}, DraftBean.class);
            if (result.isSupported) {
                return (DraftBean) result.result;
            }

            return new DraftBean(parcel);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };
}
