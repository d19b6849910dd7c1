/*
 * Carries one conversation's summary (counters, display strings, status flags, the latest message,
 * a draft and a member list) and moves it across Android Parcels. writeToParcel writes sixteen
 * values in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must always change together. CREATOR is the entry point the platform uses to rebuild an
 * instance from a Parcel. toString, writeToParcel and createFromParcel first ask PatchProxy
 * whether a patch handles the call, and if so they use its result instead of their own body.
 */
package com.cydetec.common.vr.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ConvBean implements Parcelable {
    /**
     * Patch hook that PatchProxy.proxy consults in the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long convId;
    public int unReadCount;
    public int convType;
    public String name;
    public String avatarUrl;
    public String additionalInfo;
    public Msg latestMsg;
    public DraftBean draftBean;
    public int disturbStatus; //消息免打扰的状态
    public String creator; //群主
    public String admin; //群管理员
    public int atStatus; //@的状态
    public int stickyTopStatus; //置顶的状态
    public long modifyTime;
    public long readedMsgId;
    /**
     * Final, so each instance keeps one list object: the no-arg constructor gives an empty
     * ArrayList, and the Parcel constructor takes whatever createTypedArrayList builds, which is
     * null if a null list was written.
     */
    public final List<ShortUserInfo> members;

    @Override
    public String toString() {
        // When a patch handles toString, its string is returned; otherwise the fields are joined
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5527, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints a subset of the fields; the status fields, creator, admin, modifyTime and
        // readedMsgId are left out.
        return "ConvBean{" +
                "convId=" + convId +
                ", unReadCount=" + unReadCount +
                ", convType=" + convType +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", latestMsg=" + latestMsg +
                ", draftBean=" + draftBean +
                ", members=" + members +
                '}';
    }

    /**
     * The platform calls this to rebuild ConvBean objects; createFromParcel delegates to the
     * Parcel constructor, and newArray only sizes arrays.
     */
    public static final Parcelable.Creator<ConvBean> CREATOR = new Parcelable.Creator<ConvBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ConvBean createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 5529, new Class[]{Parcel.class}, ConvBean.class);
            if (result.isSupported) {
                return (ConvBean) result.result;
            }

            return new ConvBean(parcel);
        }

        @Override
        public ConvBean[] newArray(int size) {
            return new ConvBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 5528, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        parcel.writeLong(convId);
        parcel.writeInt(unReadCount);
        parcel.writeInt(convType);
        parcel.writeString(name);
        parcel.writeString(avatarUrl);
        parcel.writeString(additionalInfo);
        // members goes here, between the strings and latestMsg, not in declaration order; the
        // constructor reads it at the same point.
        parcel.writeTypedList(members);
        // writeParcelable stores the class name before the object, so a null latestMsg or
        // draftBean is written as null and reads back as null.
        parcel.writeParcelable(latestMsg, flags);
        parcel.writeParcelable(draftBean, flags);
        parcel.writeInt(disturbStatus);
        parcel.writeString(creator);
        parcel.writeString(admin);
        parcel.writeInt(atStatus);
        parcel.writeInt(stickyTopStatus);
        parcel.writeLong(modifyTime);
        parcel.writeLong(readedMsgId);
    }

    public ConvBean() {
        members = new ArrayList<>();
    }

    public ConvBean(Parcel parcel) {
        convId = parcel.readLong();
        unReadCount = parcel.readInt();
        convType = parcel.readInt();
        name = parcel.readString();
        avatarUrl = parcel.readString();
        additionalInfo = parcel.readString();
        // Reads the count written by writeTypedList, then builds each ShortUserInfo with its
        // CREATOR.
        members = parcel.createTypedArrayList(ShortUserInfo.CREATOR);

        // Msg's class loader lets readParcelable resolve the class name stored in the Parcel.
        latestMsg = parcel.readParcelable(Msg.class.getClassLoader());
        draftBean = parcel.readParcelable(DraftBean.class.getClassLoader());
        disturbStatus = parcel.readInt();
        creator = parcel.readString();
        admin = parcel.readString();
        atStatus = parcel.readInt();
        stickyTopStatus = parcel.readInt();
        modifyTime = parcel.readLong();
        readedMsgId = parcel.readLong();
    }
}
