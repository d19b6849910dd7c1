/*
 * Carries a ucid, a tag list and a nick across a Parcel. writeToParcel writes the three fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Each writing or creating method first asks PatchProxy whether a patch takes over the
 * call, and returns early with the patch's outcome if so.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GroupConvLabel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ucid;
    public List<String> tags;
    public String nick;

    public GroupConvLabel(Parcel in) {
        ucid = in.readString();
        tags = in.createStringArrayList();
        nick = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17545, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keep this order in step with the constructor: a Parcel carries no field names, so
        // swapping two writes would load values into the wrong fields.
        dest.writeString(ucid);
        dest.writeStringList(tags);
        dest.writeString(nick);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupConvLabel> CREATOR = new Creator<GroupConvLabel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GroupConvLabel createFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 17546, new Class[]{Parcel.class}, GroupConvLabel.class);
            if (proxy.isSupported) {
                return (GroupConvLabel) proxy.result;
            }
            return new GroupConvLabel(in);
        }

        @Override
        public GroupConvLabel[] newArray(int size) {
            return new GroupConvLabel[size];
        }
    };
}
