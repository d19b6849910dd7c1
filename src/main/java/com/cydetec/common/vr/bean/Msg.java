/*
 * Describes one chat message (ids, conversation, times, content, sender, type, status and
 * attribute strings) and moves it across Android Parcels. writeToParcel writes seventeen values
 * and the Parcel constructor reads them back in exactly the same order, so any new field needs a
 * matching write and read at the same position. CREATOR routes unparcelling to that constructor,
 * and ConvBean nests a Msg through it. Outside code reads the message through six getters and the
 * public field msgUnreadDelta.
 */
package com.cydetec.common.vr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Msg implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String id;
    private long msgId;
    private long localMsgId;
    private long convId;
    private long sendTime;
    private String msgContent;
    private String msgFrom;
    private int msgType;
    private long receiptTime;
    private String filePath; //本地存储路径
    private long markReadedTime;
    private int status; //消息的状态
    private int hidden;  //消息是否被隐藏
    private String msgAttr;  //消息的辅助属性
    private String msgSummary; //消息摘要
    private String errorPrompt; //消息出错时的错误提示
    /**
     * The one public field, so callers can change it directly; it is parcelled last.
     */
    public int msgUnreadDelta;

    /**
     * Leaves all fields at 0 or null; the only other assignments in this class are in the Parcel
     * constructor.
     */
    public Msg() {

    }


    public long getMsgId() {
        return msgId;
    }

    public long getConvId() {
        return convId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgAttr() {
        return msgAttr;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // When a patch claims writeToParcel, nothing below is written and the patch decides the
        // whole layout.
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 5535, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // This order is the wire format. A Parcel carries no field names, so the readString,
        // readLong and readInt calls in the constructor must follow it one for one.
        parcel.writeString(id);
        parcel.writeLong(msgId);
        parcel.writeLong(localMsgId);
        parcel.writeLong(convId);
        parcel.writeLong(sendTime);
        parcel.writeString(msgContent);
        parcel.writeString(msgFrom);
        parcel.writeInt(msgType);
        parcel.writeLong(receiptTime);
        parcel.writeString(filePath);
        parcel.writeLong(markReadedTime);
        parcel.writeInt(status);
        parcel.writeInt(hidden);
        parcel.writeString(msgAttr);
        parcel.writeString(msgSummary);
        parcel.writeString(errorPrompt);
        parcel.writeInt(msgUnreadDelta);
    }

    /**
     * Expects a Parcel positioned at the start of data written by writeToParcel; any change in
     * order shifts every later value.
     */
    public Msg(Parcel parcel) {
        id = parcel.readString();
        msgId = parcel.readLong();
        localMsgId = parcel.readLong();
        convId = parcel.readLong();
        sendTime = parcel.readLong();
        msgContent = parcel.readString();
        msgFrom = parcel.readString();
        msgType = parcel.readInt();
        receiptTime = parcel.readLong();
        filePath = parcel.readString();
        markReadedTime = parcel.readLong();
        status = parcel.readInt();
        hidden = parcel.readInt();
        msgAttr = parcel.readString();
        msgSummary = parcel.readString();
        errorPrompt = parcel.readString();
        msgUnreadDelta = parcel.readInt();
    }

    public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Msg createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5537, new Class[]{Parcel.class}, Msg.class);
            if (result.isSupported) {
                return (Msg) result.result;
            }

            return new Msg(parcel);
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5536, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Unlike ConvBean and DraftBean, this prints all seventeen fields.
        return "Msg{" +
                "id='" + id + '\'' +
                ", msgId=" + msgId +
                ", localMsgId=" + localMsgId +
                ", convId=" + convId +
                ", sendTime=" + sendTime +
                ", msgContent='" + msgContent + '\'' +
                ", msgFrom='" + msgFrom + '\'' +
                ", msgType=" + msgType +
                ", receiptTime=" + receiptTime +
                ", filePath='" + filePath + '\'' +
                ", markReadedTime=" + markReadedTime +
                ", status=" + status +
                ", hidden=" + hidden +
                ", msgAttr='" + msgAttr + '\'' +
                ", msgSummary='" + msgSummary + '\'' +
                ", errorPrompt='" + errorPrompt + '\'' +
                ", msgUnreadDelta=" + msgUnreadDelta +
                '}';
    }
}
