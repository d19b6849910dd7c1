/*
 * Implements the IEventBusManager binder interface by forwarding each call, arguments unchanged,
 * to the static method of the same name in PluginEventBusManagerIPC. The instance keeps no state
 * of its own. All subscriptions and stored events live in PluginEventBusManagerIPC's static maps,
 * so every instance of this service shares them. Incoming binder calls run on the binder thread
 * pool, so these methods can run at the same time as each other.
 */
package com.ke.eventbus;

import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginEventBusManagerService extends IEventBusManager.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor is package-private, so only code in com.ke.eventbus can create the binder.
     */
    PluginEventBusManagerService() {
    }

    @Override
    public void register(String pluginName, String[] typeNames) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{pluginName, typeNames}, this, changeQuickRedirect, false, 776, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        PluginEventBusManagerIPC.register(pluginName, typeNames);
    }

    @Override
    public void unregister(String pluginName, String[] typeNames) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{pluginName, typeNames}, this, changeQuickRedirect, false, 777, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        PluginEventBusManagerIPC.unregister(pluginName, typeNames);
    }

    @Override
    public void post(String typeName, String eventJson) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{typeName, eventJson}, this, changeQuickRedirect, false, 778, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PluginEventBusManagerIPC.post(typeName, eventJson);
    }

    /**
     * The event arrives as a type name and a JSON string; PluginEventBusManagerIPC loads the class
     * and decodes the JSON before storing it.
     */
    @Override
    public void postOnRegister(String pluginName, String typeName, String eventJson) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{pluginName, typeName, eventJson}, this, changeQuickRedirect, false, 779, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PluginEventBusManagerIPC.postOnRegister(pluginName, typeName, eventJson);
    }

    @Override
    public void removeOnRegisterEvent(String typeName) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{typeName}, this, changeQuickRedirect, false, 780, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PluginEventBusManagerIPC.removeOnRegisterEvent(typeName);
    }
}
