/*
 * Binder interface in the standard AIDL shape for a cross-process event bus manager. A caller
 * turns an IBinder into an IEventBusManager with Stub.asInterface, and each call then travels as a
 * Parcel holding the interface token followed by its string arguments. Stub is the receiving side:
 * onTransact checks the token, reads the arguments in the order Proxy wrote them and calls the
 * abstract method the service implements. Proxy is the sending side for a binder in another
 * process: it writes the arguments, makes a blocking transact call and rethrows any exception the
 * service reported. Transaction codes and argument order must match on both sides, so a change to
 * one method's parameters has to be made in Stub and Proxy together.
 */
package com.ke.eventbus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface IEventBusManager extends IInterface {
    void register(String handlerName, String[] typeNames) throws RemoteException;

    void unregister(String handlerName, String[] typeNames) throws RemoteException;

    void post(String className, String event) throws RemoteException;

    /**
     * Arguments travel in the order packageName, className, event, which is the order Proxy writes
     * them and onTransact reads them.
     */
    void postOnRegister(String packageName, String className, String event) throws RemoteException;

    void removeOnRegisterEvent(String eventClassName) throws RemoteException;

    /**
     * Abstract base for the serving side: it supplies asBinder and the onTransact dispatch, and
     * leaves the five methods to the subclass.
     */
    public abstract static class Stub extends Binder implements IEventBusManager {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Written first into every request and checked on receipt. It is also the key under which
         * Stub registers itself for local lookup, so peers built with a different value cannot
         * talk to this one.
         */
        private static final String DESCRIPTOR = "com.ke.eventbus.IEventBusManager";
        /**
         * Numbering starts at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Proxy and onTransact
         * must use the same code for each method, so renumbering breaks peers built against the
         * old codes.
         */
        static final int TRANSACTION_register = 1;
        static final int TRANSACTION_unregister = 2;
        static final int TRANSACTION_post = 3;
        static final int TRANSACTION_postOnRegister = 4;
        static final int TRANSACTION_removeOnRegisterEvent = 5;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return the object itself,
            // which is how asInterface avoids Parcel marshalling within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEventBusManager asInterface(IBinder obj) {
            // When PatchProxy reports the call as supported, its result is returned and the code
            // below is skipped; the same guard opens each non-trivial method in this file.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 730, new Class[]{IBinder.class}, IEventBusManager.class);
            if (proxyResult.isSupported) {
                return (IEventBusManager)proxyResult.result;
            } else if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Gives the local object when the binder lives in this process and implements the
                // interface, and otherwise a new Proxy; every call on a remote binder creates a
                // fresh Proxy.
                return (iin != null && iin instanceof IEventBusManager ? (IEventBusManager)iin : new Proxy(obj));
            }
        }

        /**
         * The Stub is itself the binder, so handing it out lets other processes reach onTransact.
         */
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 731, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            } else {
                // Each case reads the arguments in exactly the order Proxy wrote them, then writes
                // an empty no-exception header that Proxy's readException consumes; returning true
                // marks the code as handled.
                switch(code) {
                    case TRANSACTION_register:
                        // enforceInterface throws SecurityException when the token doesn't match
                        // DESCRIPTOR, so a request meant for another interface never reaches
                        // register.
                        data.enforceInterface(DESCRIPTOR);
                        this.register(data.readString(), data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregister:
                        data.enforceInterface(DESCRIPTOR);
                        this.unregister(data.readString(), data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_post:
                        data.enforceInterface(DESCRIPTOR);
                        this.post(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_postOnRegister:
                        data.enforceInterface(DESCRIPTOR);
                        this.postOnRegister(data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeOnRegisterEvent:
                        data.enforceInterface(DESCRIPTOR);
                        this.removeOnRegisterEvent(data.readString());
                        reply.writeNoException();
                        return true;
                    // Binder's own descriptor query carries no interface token, which is why this
                    // case does not call enforceInterface.
                    case INTERFACE_TRANSACTION:
                        reply.writeString(DESCRIPTOR);
                        return true;
                    default:
                        // Codes not listed here go to Binder, which handles its own reserved codes
                        // and returns false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds only the remote binder; once that binder's process has died, transact throws
         * DeadObjectException, which is a RemoteException.
         */
        private static class Proxy implements IEventBusManager {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than the Proxy, so passing a Proxy on
             * passes on the original binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void register(String handlerName, String[] typeNames) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{handlerName, typeNames}, this, changeQuickRedirect, false, 732, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
                    // Both parcels come from Parcel's pool and are returned in finally, so they
                    // are recycled even when transact or readException throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(handlerName);
                        // writeStringArray writes the length first so that createStringArray can
                        // rebuild the array; a null array arrives as null.
                        _data.writeStringArray(typeNames);
                        // Flag 0 makes this a two-way call: the thread blocks until the service's
                        // onTransact returns.
                        this.mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                        // Rethrows any exception the service wrote into the reply; without this
                        // line such failures would pass unnoticed.
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            /**
             * Same marshalling as register, but the code TRANSACTION_unregister makes the service
             * dispatch to unregister.
             */
            public void unregister(String handlerName, String[] typeNames) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{handlerName, typeNames}, this, changeQuickRedirect, false, 733, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(handlerName);
                        _data.writeStringArray(typeNames);
                        this.mRemote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            public void post(String classFullName, String event) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{classFullName, event}, this, changeQuickRedirect, false, 734, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Written in the order onTransact reads them into post's className and
                        // event.
                        _data.writeString(classFullName);
                        _data.writeString(event);
                        this.mRemote.transact(Stub.TRANSACTION_post, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            public void postOnRegister(String packageName, String classFullName, String event) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{packageName, classFullName, event}, this, changeQuickRedirect, false, 735, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Swapping any two of these writes, here or in onTransact, would pass a
                        // class name where a package name is read.
                        _data.writeString(packageName);
                        _data.writeString(classFullName);
                        _data.writeString(event);
                        this.mRemote.transact(Stub.TRANSACTION_postOnRegister, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }

            public void removeOnRegisterEvent(String eventClassName) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{eventClassName}, this, changeQuickRedirect, false, 736, new Class[]{String.class}, Void.TYPE).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Only the event class name is sent, and the reply carries nothing but the
                        // exception header.
                        _data.writeString(eventClassName);
                        this.mRemote.transact(Stub.TRANSACTION_removeOnRegisterEvent, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }

                }
            }
        }
    }
}
