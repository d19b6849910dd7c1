/*
 * Carries a conversation's admin and its managers and members lists across a Parcel. writeToParcel
 * writes the three fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order. Both writeToParcel and createFromParcel first let PatchProxy take
 * over when a patch handles the call.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GroupConvRoles implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String admin;
    public List<String> managers;
    public List<String> members;

    public GroupConvRoles(Parcel in) {
        admin = in.readString();
        managers = in.createStringArrayList();
        members = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17547, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // admin is written as one string, then managers and members as string lists; the
        // constructor reads them in this exact order, and since both lists share a type, swapping
        // them would fail silently with the roles exchanged.
        dest.writeString(admin);
        dest.writeStringList(managers);
        dest.writeStringList(members);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupConvRoles> CREATOR = new Creator<GroupConvRoles>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GroupConvRoles createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17548, new Class[]{Parcel.class}, GroupConvRoles.class);
            if (proxy.isSupported) {
                return (GroupConvRoles) proxy.result;
            }
            return new GroupConvRoles(in);
        }

        @Override
        public GroupConvRoles[] newArray(int size) {
            return new GroupConvRoles[size];
        }
    };
}
