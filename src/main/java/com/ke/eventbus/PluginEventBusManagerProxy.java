/*
 * Holds reflective handles to five static methods of PluginEventBusManager as loaded by a given
 * class loader, so calls reach that loader's copy of the class and its static tables.
 */
package com.ke.eventbus;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginEventBusManagerProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    static MethodInvoker register;
    static MethodInvoker unregister;
    static MethodInvoker post;
    static MethodInvoker postOnRegister;
    static MethodInvoker removeOnRegisterEvent;

    /**
     * Must run before any field is used, since each field is null until then. The parameter arrays
     * pick the overloads, so post is bound to post(String, Object), not post(String, String).
     */
    static void init(ClassLoader cl) {
        if (PatchProxy.proxy(new Object[]{cl}, null, changeQuickRedirect, true, 775, new Class[]{ClassLoader.class}, Void.TYPE).isSupported) {
            return;
        }
        register = new MethodInvoker(cl, "com.ke.eventbus.PluginEventBusManager"
            , "register", new Class[]{String.class, String[].class});
        unregister = new MethodInvoker(cl, "com.ke.eventbus.PluginEventBusManager"
            , "unregister", new Class[]{String.class, String[].class});
        post = new MethodInvoker(cl, "com.ke.eventbus.PluginEventBusManager"
            , "post", new Class[]{String.class, Object.class});
        postOnRegister = new MethodInvoker(cl, "com.ke.eventbus.PluginEventBusManager"
            , "postOnRegister", new Class[]{String.class, Object.class});
        removeOnRegisterEvent = new MethodInvoker(cl, "com.ke.eventbus.PluginEventBusManager"
            , "removeOnRegisterEvent", new Class[]{Object.class});
    }
}
