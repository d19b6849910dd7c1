/*
 * Static access to app-wide state: a Context read through the AppContext passed to
 * setContextProvider, and a login check based on the stored access token. setContextProvider must
 * run before getContext, because getContext calls contextProvider without a null check.
 */
package com.cydetec.decoration.workflow.base.config;

import android.content.Context;

import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AppHolder {
    private static AppContext contextProvider;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setContextProvider(AppContext provider) {
        contextProvider = provider;
    }

    public static Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6464, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return contextProvider.getContext();
    }

    public static boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6465, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Logged in means UserPrefs holds an access token that CommonUtils.isEmpty does not treat
        // as empty.
        return !CommonUtils.isEmpty(UserPrefs.getInstance().getAccessToken());
    }

    public static boolean isDebug() {
        // Always false, with no patch hook, so debug-only paths gated on it never run.
        return false;
    }

}
