/*
 * Defines a binder interface for getting, adding and removing named services. Stub turns incoming
 * transactions into calls on those methods: each checks the interface token, reads its arguments
 * in a fixed order, calls the method and writes a reply. Any client must send that token and that
 * argument order for codes 1 to 3.
 */
package com.cydetec.svcmanager.creators;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface IServiceChannel extends IInterface {

    public IBinder getService(String serviceName) throws RemoteException;

    public void addService(String serviceName, IBinder service) throws RemoteException;

    public void removeService(String serviceName) throws RemoteException;

    abstract class Stub extends Binder implements IServiceChannel {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * These are the transaction codes a caller must use; any other code goes to
         * Binder.onTransact.
         */
        static final int TRANSACTION_getService = 1;
        static final int TRANSACTION_addService = 2;
        static final int TRANSACTION_removeService = 3;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface in the same process return this
            // object directly.
            this.attachInterface(this, "com.cydetec.svcmanager.creators.IServiceChannel");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A supported patch result replaces the whole dispatch, including the interface check.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 18546, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.cydetec.svcmanager.creators.IServiceChannel");
                    return true;
                }
                case TRANSACTION_getService: {
                    data.enforceInterface("com.cydetec.svcmanager.creators.IServiceChannel");
                    String serviceName = data.readString();
                    IBinder binder = this.getService(serviceName);
                    // The reply starts with the no-exception header, then the binder, which is
                    // null when no service is found.
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                }
                case TRANSACTION_addService: {
                    data.enforceInterface("com.cydetec.svcmanager.creators.IServiceChannel");
                    String serviceName = data.readString();
                    // The service binder follows the name in the data parcel.
                    IBinder service = data.readStrongBinder();
                    this.addService(serviceName, service);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeService: {
                    data.enforceInterface("com.cydetec.svcmanager.creators.IServiceChannel");
                    String serviceName = data.readString();
                    this.removeService(serviceName);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
