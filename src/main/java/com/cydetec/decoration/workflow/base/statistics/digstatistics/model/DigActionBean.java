/*
 * Holds one statistics action, stored as raw bytes, together with an id, a creation time, a
 * success flag and a retry count, and lets it pass through a Parcel. writeToParcel and the Parcel
 * constructor read and write the same five fields, and they must stay in the same order.
 */
package com.cydetec.decoration.workflow.base.statistics.digstatistics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigActionBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilds beans through the Parcel constructor; newArray gives typed arrays for Parcel array
     * reads.
     */
    public static final Creator<DigActionBean> CREATOR = new Creator<DigActionBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DigActionBean createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 6734, new Class[]{Parcel.class}, DigActionBean.class);
            if (result.isSupported) {
                return (DigActionBean) result.result;
            } else {
                return new DigActionBean(source);
            }
        }

        public DigActionBean[] newArray(int size) {
            return new DigActionBean[size];
        }
    };
    private byte[] action;
    private long id;
    private boolean isSuccess;
    private int retryCount;
    private long timestamp;

    /**
     * Leaves every field at its default: action null, id, timestamp and retryCount 0, and
     * isSuccess false.
     */
    public DigActionBean() {
    }

    /**
     * A new action starts as not yet successful, with retryCount 5 and the current time; id stays
     * 0 until setId is called.
     */
    public DigActionBean(byte[] actionStr) {
        this.action = actionStr;
        this.timestamp = System.currentTimeMillis();
        this.isSuccess = false;
        this.retryCount = 5;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public byte[] getAction() {
        return this.action;
    }

    public void setAction(byte[] action) {
        this.action = action;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, timestamp, action bytes, success as one byte (1 or 0), then retryCount.
     * When a patch is supported, nothing is written here.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 6733, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeLong(this.id);
            dest.writeLong(this.timestamp);
            dest.writeByteArray(this.action);
            dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
            dest.writeInt(this.retryCount);
        }
    }

    public DigActionBean(Parcel in) {
        this.id = in.readLong();
        this.timestamp = in.readLong();
        // createByteArray pairs with writeByteArray, so a null action written out comes back as
        // null.
        this.action = in.createByteArray();
        this.isSuccess = in.readByte() != (byte) 0;
        this.retryCount = in.readInt();
    }
}
