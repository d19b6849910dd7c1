/*
 * Holds one message record from a network response and converts it either into a Msg table object
 * or into a Parcel. buildMsg maps the fields onto Msg: it derives a unique id from conv_id and
 * msg_id, derives a display type from msg_type, and stamps the local calibration time from
 * IMManager. writeToParcel and the Parcel constructor must list all thirteen fields in the same
 * order. Methods that produce output first let PatchProxy take over if a patch handles them.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgResultInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long conv_id;
    public int conv_type;
    public String from_ucid;
    public long msg_id;
    public long msg_local_id;
    public int msg_type;
    public String msg_payload;
    public long send_time;
    public String msg_attr;
    public String msg_summary;
    public int msg_unread_delta;
    public boolean needPush;
    public ForcefulNotification forcefulNotification;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public MsgResultInfo() {
    }

    public MsgResultInfo(Parcel in) {
        conv_id = in.readLong();
        conv_type = in.readInt();
        from_ucid = in.readString();
        msg_id = in.readLong();
        msg_local_id = in.readLong();
        msg_type = in.readInt();
        msg_payload = in.readString();
        send_time = in.readLong();
        msg_attr = in.readString();
        msg_summary = in.readString();
        msg_unread_delta = in.readInt();
        // needPush travels as an int, 1 for true and 0 for false, because writeToParcel stores it
        // that way.
        needPush = in.readInt() != 0;
        // Returns null when writeToParcel wrote a null forcefulNotification.
        forcefulNotification = in.readParcelable(MsgResultInfo.class.getClassLoader());
    }

    public Msg buildMsg() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17549, new Class[]{}, Msg.class);
        if (proxy.isSupported) {
            return (Msg) proxy.result;
        }
        // The unique id combines the conversation and message ids, and the display type comes from
        // getMsgDisplayType, so msg_type 804 yields 0 while 805 yields 1.
        Msg msg = new Msg(MsgUtils.buildMsgUniqueId(conv_id, msg_id), msg_id, msg_local_id, conv_id, send_time, msg_payload, from_ucid, msg_type, IMManager.getInstance().getLocalCalibrationTime(), null, 0l, 2, getMsgDisplayType(msg_type), msg_attr, msg_summary, null);
        // These three values are set on the Msg after it is built rather than passed to its
        // constructor.
        msg.msgUnreadDelta = msg_unread_delta;
        msg.needPush = needPush;
        msg.forceful_notification = forcefulNotification;
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17550, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeLong(conv_id);
        dest.writeInt(conv_type);
        dest.writeString(from_ucid);
        dest.writeLong(msg_id);
        dest.writeLong(msg_local_id);
        dest.writeInt(msg_type);
        dest.writeString(msg_payload);
        dest.writeLong(send_time);
        dest.writeString(msg_attr);
        dest.writeString(msg_summary);
        dest.writeInt(msg_unread_delta);
        dest.writeInt(needPush ? 1 : 0);
        dest.writeParcelable(forcefulNotification, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgResultInfo> CREATOR = new Creator<MsgResultInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MsgResultInfo createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17551, new Class[]{Parcel.class}, MsgResultInfo.class);
            if (proxy.isSupported) {
                return (MsgResultInfo) proxy.result;
            }
            return new MsgResultInfo(in);
        }

        @Override
        public MsgResultInfo[] newArray(int size) {
            return new MsgResultInfo[size];
        }
    };

    /**
     * 按消息类型返回展示类型：0无需处理，1仅气泡展示
     */
    private int getMsgDisplayType(int display_type) {
        // The 804 test must stay ahead of the 800 to 999 range test; if it were moved after that
        // test, 804 would return 1. Worked cases: 100 gives 1, 850 gives 1, 804 gives 0, 1000
        // gives 0.
        if (display_type == 100 || display_type == 101) {
            return 1;
        } else if (display_type == 804) {
            return 0;
        } else if (display_type >= 800 && display_type <= 999) {
            return 1;
        } else {
            return 0;
        }
    }
}
