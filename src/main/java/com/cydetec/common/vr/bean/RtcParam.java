/*
 * Gathers the parameters described as RTC settings (user id, environment flags, user agent, app
 * credentials, token, device id and a server time offset) and serialises them as an Android
 * Parcelable. writeToParcel and the Parcel constructor share one field order, and CREATOR rebuilds
 * instances from a Parcel. object2byte turns any Parcelable, this one included, into a raw byte
 * array by writing it into a pooled Parcel and marshalling it.
 */
package com.cydetec.common.vr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * rtc相关参数
 */
public class RtcParam implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ucid; //用户id
    public boolean isDebugEnv; //是否为调试环境
    public int serverEnv; //服务端环境
    public String ua; //获取的userAgent
    public String appId;
    public String appKey;
    public String token;
    public String deviceId;
    /**
     * The eight-argument constructor leaves this at 0; only the Parcel constructor or a direct
     * assignment gives it a value.
     */
    public long timeDifference; //服务器和本地之间的时间差

    /**
     * The argument order differs from the field order: token comes before appId and appKey, and ua
     * after them. Swapping positional String arguments here still compiles.
     */
    public RtcParam(String ucid, boolean isDebugEnv, int serverEnv, String token, String appId, String appKey, String ua, String deviceId) {
        this.ucid = ucid;
        this.isDebugEnv = isDebugEnv;
        this.serverEnv = serverEnv;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.ua = ua;
        this.deviceId = deviceId;
    }

    /**
     * Returns null for a null input. The bytes hold only the object's own writes, not its class
     * name, so reading them back takes Parcel.unmarshall, setDataPosition(0), and then the
     * matching constructor or CREATOR.
     */
    public static byte[] object2byte(Parcelable p) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{p}, null, changeQuickRedirect, true, 5540, new Class[]{Parcelable.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        if (p == null) {
            return null;
        }

        // The Parcel comes from the platform pool and is recycled once its bytes are copied out;
        // it must not be touched after recycle.
        Parcel parcel = Parcel.obtain();
        // Flags 0 means PARCELABLE_WRITE_RETURN_VALUE is not set.
        p.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5538, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new StringBuilder()
                .append("RtcParam{")
                .append("ucid='").append(ucid).append('\'')
                .append(", isDebugEnv=").append(isDebugEnv)
                .append(", serverEnv=").append(serverEnv)
                .append(", ua='").append(ua).append('\'')
                .append(", appId='").append(appId).append('\'')
                .append(", appKey='").append(appKey).append('\'')
                .append(", token='").append(token).append('\'')
                .append(", deviceId='").append(deviceId).append('\'')
                .append(", timeDifference=").append(timeDifference)
                .append('}')
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 5539, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        parcel.writeString(ucid);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        parcel.writeByte(isDebugEnv ? (byte) 1 : 0);
        parcel.writeInt(serverEnv);
        parcel.writeString(ua);
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeString(token);
        parcel.writeString(deviceId);
        parcel.writeLong(timeDifference);
    }

    /**
     * Reads in the same nine-step order as writeToParcel; timeDifference, last in both, is the
     * field the other constructor never sets.
     */
    public RtcParam(Parcel parcel) {
        ucid = parcel.readString();
        isDebugEnv = parcel.readByte() != 0;
        serverEnv = parcel.readInt();
        ua = parcel.readString();
        appId = parcel.readString();
        appKey = parcel.readString();
        token = parcel.readString();
        deviceId = parcel.readString();
        timeDifference = parcel.readLong();
    }

    public static final Parcelable.Creator<RtcParam> CREATOR = new Parcelable.Creator<RtcParam>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RtcParam createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5542, new Class[]{Parcel.class}, RtcParam.class);
            if (result.isSupported) {
                return (RtcParam) result.result;
            }

            return new RtcParam(parcel);
        }

        @Override
        public RtcParam[] newArray(int size) {
            return new RtcParam[size];
        }
    };
}
