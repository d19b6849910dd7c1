/*
 * Chooses the statistics collection endpoint by release mode. getStaticsDigUri returns the HTTPS
 * release address when isRelease is true, and the HTTP test address otherwise. Unpatched,
 * isRelease returns true, so the release address is used.
 */
package com.cydetec.decoration.workflow.base.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigConfig2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String mBaseUrl = "";

    public static String getStaticsDigUri() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6477, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return isRelease() ? "https://collect.example/utopia.gif" : "http://test.collect.example/utopia.gif";
    }

    public static boolean isRelease() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6476, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return true;
    }
}
