/*
 * Wraps an IBinder in a Parcelable so it can be stored in a Bundle and sent across processes.
 * writeToParcel writes the binder as a strong binder, and CREATOR rebuilds the wrapper by reading
 * it back through the private Parcel constructor. Both paths first let PatchProxy replace them.
 */
package com.cydetec.svcmanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Parcelable wrapper that carries an IBinder across a Bundle.
 */
public class ParcelBinder implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final IBinder binder;

    /**
     * Must read in the same order that writeToParcel writes: one strong binder and nothing else.
     */
    private ParcelBinder(Parcel in) {
        binder = in.readStrongBinder();
    }

    public ParcelBinder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported, a patch has handled it and nothing is
        // written here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 18517, new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeStrongBinder(binder);
    }

    public static final Parcelable.Creator<ParcelBinder> CREATOR
            = new Creator<ParcelBinder>() {
        @Override
        public ParcelBinder createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 18518, new Class[]{Parcel.class}, ParcelBinder.class);
            if (result.isSupported) {
                return (ParcelBinder) result.result;
            } else {
                return new ParcelBinder(in);
            }
        }

        @Override
        public ParcelBinder[] newArray(int size) {
            return new ParcelBinder[size];
        }
    };
}
