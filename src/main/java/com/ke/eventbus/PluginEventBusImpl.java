/*
 * Acts as the receiving end of IEventBusService, which PluginEventBusIPC.registerBinder publishes
 * when no binder is supplied. Incoming post and postIPC calls pass their strings unchanged to the
 * two- and three-argument EventBusUtil.post methods. The parameter named method carries the second
 * string the caller's Proxy wrote.
 */
package com.ke.eventbus;

import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginEventBusImpl extends IEventBusService.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void post(String className, String method) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{className, method}, this, changeQuickRedirect, false, 758,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        EventBusUtil.post(className, method);
    }

    @Override
    public void postIPC(String pluginName, String className, String method) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{pluginName, className, method}, this, changeQuickRedirect, false, 759,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        EventBusUtil.post(pluginName, className, method);
    }

}
