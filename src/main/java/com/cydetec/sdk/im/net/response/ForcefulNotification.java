/*
 * Strong-reminder data made Parcelable so it can travel inside Intents and Bundles. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Strong reminder attached to a message: shown even when the conversation is muted.
 */
public class ForcefulNotification implements Parcelable {
    public int type;
    public String title;
    public String content;

    public ForcefulNotification() {
    }

    /**
     * Reads in the same order writeToParcel wrote: type, then title, then content. Adding a field
     * means changing both methods.
     */
    protected ForcefulNotification(Parcel in) {
        type = in.readInt();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<ForcefulNotification> CREATOR = new Creator<ForcefulNotification>() {
        @Override
        public ForcefulNotification createFromParcel(Parcel in) {
            return new ForcefulNotification(in);
        }

        @Override
        public ForcefulNotification[] newArray(int size) {
            return new ForcefulNotification[size];
        }
    };
}
