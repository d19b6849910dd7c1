/*
 * Gives static access to app resources through a context stored by init. init keeps the
 * application context rather than the one passed in, so an Activity given to it is not retained.
 * getResources, getString and getColor all go through that stored context, so init must run before
 * them or they throw a NullPointerException. getStatusBarHeight instead uses the context it is
 * given and looks up the platform's status_bar_height dimension by name.
 */
package com.cydetec.jglive.util;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context sContext;

    public static void init(Context context) {
        // When PatchProxy reports a supported Robust patch, the patch replaces the call and the
        // context is not stored here.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10125, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10128, new Class[0],
                Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        return getContext().getResources();
    }

    public static String getString(int res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(res)}, null, changeQuickRedirect, true,
                10129, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getResources().getString(res);
    }

    public static int getColor(int res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(res)}, null, changeQuickRedirect, true,
                10135, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getResources().getColor(res);
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10151,
                new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
