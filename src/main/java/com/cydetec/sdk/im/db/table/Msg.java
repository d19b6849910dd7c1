/*
 * Holds one chat message as a value object that can be passed between Android components as a
 * Parcelable. writeToParcel and the Msg(Parcel) constructor write and read the same nineteen
 * fields in the same order and types, and CREATOR links that constructor to the Parcelable
 * machinery. equals and hashCode both use eighteen fields, everything except
 * forceful_notification. The public fields forceful_notification, msgUnreadDelta and needPush are
 * parcelled but are not set by either of the other constructors.
 */
package com.cydetec.sdk.im.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.net.response.ForcefulNotification;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class Msg implements Parcelable {
    /**
     * Redirect handed to each PatchProxy.proxy call in Msg; the anonymous CREATOR declares its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String id;// 本地的ID

    private long msgId;// 消息的ID

    private long localMsgId;//本地消息id

    private long convId; //会话ID

    private long sendTime; //发送时间

    private String msgContent;//消息内容

    private String msgFrom;//发送消息者

    private int msgType; //消息类型

    private long receiptTime;// 收到消息的时间

    private String filePath;

    private long markReadedTime;//标记已读的时间

    private int status;//消息的状态

    private int hidden;

    private String msgAttr;

    private String msgSummary; // 存放消息的摘要

    private String errorPrompt;//消息发送失败时错误提示语

    /**
     * Left out of equals and hashCode, so two messages that differ only here compare equal.
     */
    public ForcefulNotification forceful_notification;//强通知
    /**
     * Left at 0 by both non-parcel constructors, yet parcelled and included in equals and
     * hashCode.
     */
    public int msgUnreadDelta;
    /**
     * Parcelled as an int 1 or 0 and read back as true for any non-zero value.
     */
    public boolean needPush;// 新消息是否需要触发push

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getMarkReadedTime() {
        return markReadedTime;
    }

    public void setMarkReadedTime(long markReadedTime) {
        this.markReadedTime = markReadedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(String msgAttr) {
        this.msgAttr = msgAttr;
    }

    public String getErrorPrompt() {
        return errorPrompt;
    }

    public void setErrorPrompt(String errorPrompt) {
        this.errorPrompt = errorPrompt;
    }

    public String getMsgSummary() {
        return msgSummary;
    }

    public void setMsgSummary(String msgSummary) {
        this.msgSummary = msgSummary;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Lets a patch take over serialisation entirely; Msg(Parcel) must then still match
        // whatever the patch writes.
        if (PatchProxy
                .proxy(
                        new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17387,
                        new Class[]{Parcel.class, int.class}, void.class)
                .isSupported) {
            return;
        }
        // Write order is the wire format: Msg(Parcel) reads these nineteen values back in exactly
        // this sequence, so any reordered or added field must be mirrored there or every later
        // field is read from the wrong slot.
        dest.writeString(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.localMsgId);
        dest.writeLong(this.convId);
        dest.writeLong(this.sendTime);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgFrom);
        dest.writeInt(this.msgType);
        dest.writeLong(this.receiptTime);
        dest.writeString(this.filePath);
        dest.writeLong(this.markReadedTime);
        dest.writeInt(this.status);
        dest.writeInt(this.hidden);
        dest.writeString(this.msgAttr);
        dest.writeString(this.msgSummary);
        dest.writeString(this.errorPrompt);
        dest.writeInt(this.msgUnreadDelta);
        dest.writeInt(this.needPush ? 1 : 0);
        // Written with flags 0 whatever flags the caller passed; a null notification is written as
        // null and reads back as null.
        dest.writeParcelable(this.forceful_notification, 0);
    }

    /**
     * Leaves every field at its Java default: null strings, zero numbers, false for needPush.
     */
    public Msg() {
    }

    /**
     * Sets only the sixteen private fields; forceful_notification, msgUnreadDelta and needPush
     * keep their defaults.
     */
    public Msg(String id, long msgId, long localMsgId, long convId, long sendTime, String msgContent, String msgFrom, int msgType, long receiptTime, String filePath, long markReadedTime, int status, int hidden, String msgAttr, String msgSummary, String errorPrompt) {
        this.id = id;
        this.msgId = msgId;
        this.localMsgId = localMsgId;
        this.convId = convId;
        this.sendTime = sendTime;
        this.msgContent = msgContent;
        this.msgFrom = msgFrom;
        this.msgType = msgType;
        this.receiptTime = receiptTime;
        this.filePath = filePath;
        this.markReadedTime = markReadedTime;
        this.status = status;
        this.hidden = hidden;
        this.msgAttr = msgAttr;
        this.msgSummary = msgSummary;
        this.errorPrompt = errorPrompt;
    }

    /**
     * Reads in writeToParcel's order; strings written as null come back as null.
     */
    public Msg(Parcel in) {
        this.id = in.readString();
        this.msgId = in.readLong();
        this.localMsgId = in.readLong();
        this.convId = in.readLong();
        this.sendTime = in.readLong();
        this.msgContent = in.readString();
        this.msgFrom = in.readString();
        this.msgType = in.readInt();
        this.receiptTime = in.readLong();
        this.filePath = in.readString();
        this.markReadedTime = in.readLong();
        this.status = in.readInt();
        this.hidden = in.readInt();
        this.msgAttr = in.readString();
        this.msgSummary = in.readString();
        this.errorPrompt = in.readString();
        this.msgUnreadDelta = in.readInt();
        // Reverses the int encoding, e.g. 1 becomes true and 0 becomes false.
        this.needPush = in.readInt() != 0;
        // Msg's class loader is given so the ForcefulNotification class can be found while
        // unmarshalling.
        this.forceful_notification = in.readParcelable(Msg.class.getClassLoader());
    }

    /**
     * Parcelable requires this static field; each message it builds goes through Msg(Parcel).
     */
    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // A patch that reports isSupported supplies the message instead of Msg(Parcel).
        @Override
        public Msg createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 17390, new Class[]{Parcel.class}, Msg.class);
            if (result.isSupported) {
                return (Msg) result.result;
            }
            return new Msg(source);
        }

        @Override
        public Msg[] newArray(int size) {
            // Returns a new array of the requested size with every slot null, as the Creator
            // contract asks.
            return new Msg[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17388, new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this == o) {
            return true;
        } else {
            // Comparing getClass means an instance of a subclass never equals a plain Msg, which
            // keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Msg msg = (Msg) o;
            // Primitive fields compare with ==, strings through Objects.equals so two null values
            // count as equal.
            if (this.msgId == msg.msgId && this.localMsgId == msg.localMsgId && this.convId == msg.convId && this.sendTime == msg.sendTime && this.msgType == msg.msgType && this.receiptTime == msg.receiptTime && this.markReadedTime == msg.markReadedTime && this.status == msg.status && this.hidden == msg.hidden && this.msgUnreadDelta == msg.msgUnreadDelta && this.needPush == msg.needPush && Objects.equals(this.id, msg.id) && Objects.equals(this.msgContent, msg.msgContent) && Objects.equals(this.msgFrom, msg.msgFrom) && Objects.equals(this.filePath, msg.filePath) && Objects.equals(this.msgAttr, msg.msgAttr) && Objects.equals(this.msgSummary, msg.msgSummary) && Objects.equals(this.errorPrompt, msg.errorPrompt)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17389, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Hashes the same eighteen fields equals compares, so equal messages get equal hashes;
        // Objects.hash tolerates null strings.
        return Objects.hash(new Object[]{this.id, Long.valueOf(this.msgId), Long.valueOf(this.localMsgId), Long.valueOf(this.convId), Long.valueOf(this.sendTime), this.msgContent, this.msgFrom, Integer.valueOf(this.msgType), Long.valueOf(this.receiptTime), this.filePath, Long.valueOf(this.markReadedTime), Integer.valueOf(this.status), Integer.valueOf(this.hidden), this.msgAttr, this.msgSummary, this.errorPrompt, Integer.valueOf(this.msgUnreadDelta), Boolean.valueOf(this.needPush)});
    }
}
