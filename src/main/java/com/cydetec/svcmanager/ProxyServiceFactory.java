/*
 * Looks up a named service binder by calling ServiceFactory.getService(String) through reflection,
 * using a Method resolved once when the class loads. If that lookup failed, every call returns
 * null, so callers must treat null as no service.
 */
package com.cydetec.svcmanager;

import android.os.IBinder;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the static block fails, for example if the class or method cannot be found;
     * the failure is only logged.
     */
    private static Method serviceMethod;

    static {
        try {
            serviceMethod = ProxyServiceFactory.class.getClassLoader().loadClass("com.cydetec.svcmanager.ServiceFactory").getDeclaredMethod("getService", new Class[]{String.class});
        } catch (Throwable e) {
            Log.e("ProxyServiceFactory", e.getMessage(), e);
        }
    }

    public final static IBinder getService(String serviceName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceName}, null, changeQuickRedirect, true, 18519, new Class[]{String.class}, IBinder.class);
        if (result.isSupported) {
            return (IBinder) result.result;
        }
        Method serviceMethod = ProxyServiceFactory.serviceMethod;
        if (serviceMethod == null) {
            return null;
        }
        try {
            // Invoked with a null receiver, so the target must be static; any invoke failure is
            // printed and falls through to return null.
            return (IBinder) serviceMethod.invoke(null, serviceName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }


}
