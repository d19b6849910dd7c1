/*
 * Defines a binder interface with two calls that carry strings between processes: post with two
 * strings and postIPC with three. Stub is the receiving side, and asInterface hands callers either
 * the same-process object or a Proxy. The Proxy writes the interface token and arguments into a
 * Parcel and calls transact. The call arrives in onTransact on the receiving Stub, which reads the
 * values in the same order before running the matching abstract method. Each method first asks
 * PatchProxy.proxy, and when that reports isSupported it returns that result instead of running
 * its own body.
 */
package com.ke.eventbus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface IEventBusService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.ke.eventbus.IEventBusService {
        /**
         * The Proxy writes this as the interface token and onTransact checks it with
         * enforceInterface; attachInterface also stores it as the key that queryLocalInterface
         * looks up.
         */
        private static final java.lang.String DESCRIPTOR = "com.ke.eventbus.IEventBusService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so post is the first user code and
         * postIPC the next; the sending and receiving ends must use the same numbers.
         */
        static final int TRANSACTION_post = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_postIPC = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface return it directly,
            // without a Proxy, when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ke.eventbus.IEventBusService interface,
         * generating a proxy if needed.
         */
        public static com.ke.eventbus.IEventBusService asInterface(android.os.IBinder obj) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 737,
                    new Class[]{android.os.IBinder.class}, com.ke.eventbus.IEventBusService.class);
            if (result.isSupported) {
                return (com.ke.eventbus.IEventBusService) result.result;
            }
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match lets calls go straight to the object; otherwise the binder belongs to
            // another process, and the Proxy marshals each call through transact.
            if (((iin != null) && (iin instanceof com.ke.eventbus.IEventBusService))) {
                return ((com.ke.eventbus.IEventBusService) iin);
            }
            return new com.ke.eventbus.IEventBusService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(code), data, reply, Integer.valueOf(flags)},
                    this, changeQuickRedirect, false, 738,
                    new Class[]{int.class, android.os.Parcel.class, android.os.Parcel.class, int.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (code) {
                // Answers the framework's descriptor query so the other side can learn which
                // interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_post: {
                    // enforceInterface rejects a parcel whose token does not match DESCRIPTOR; the
                    // two readString calls must follow the Proxy's write order, clazz then data.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.post(_arg0, _arg1);
                    // Writing "no exception" lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postIPC: {
                    // Reads three strings in the order the Proxy writes them: from, clazz, data.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    this.postIPC(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this switch does not handle fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.ke.eventbus.IEventBusService {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Every call is sent through this remote binder, and asBinder returns it so the proxy
             * can be passed on.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void post(java.lang.String clazz, java.lang.String data) throws android.os.RemoteException {
                if (PatchProxy.proxy(new Object[]{clazz, data}, this, changeQuickRedirect, false, 739,
                        new Class[]{java.lang.String.class, java.lang.String.class}, void.class).isSupported) {
                    return;
                }
                // Both parcels come from the shared pool, and the finally block recycles them even
                // when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(clazz);
                    _data.writeString(data);
                    // Flags of 0 make this a blocking two-way call, so the reply is filled in
                    // before readException reads it.
                    mRemote.transact(Stub.TRANSACTION_post, _data, _reply, 0);
                    // Rethrows, on the calling side, any exception the receiver wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postIPC(java.lang.String from, java.lang.String clazz, java.lang.String data) throws android.os.RemoteException {
                if (PatchProxy.proxy(new Object[]{from, clazz, data}, this, changeQuickRedirect, false, 740,
                        new Class[]{java.lang.String.class, java.lang.String.class, java.lang.String.class},
                        void.class).isSupported) {
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order from, clazz, data must match the reads in the TRANSACTION_postIPC
                    // case.
                    _data.writeString(from);
                    _data.writeString(clazz);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_postIPC, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void post(java.lang.String clazz, java.lang.String data) throws android.os.RemoteException;

    void postIPC(java.lang.String from, java.lang.String clazz, java.lang.String data) throws android.os.RemoteException;
}
