/*
 * Holds process-wide HTTP logging settings behind static accessors. The values live in static
 * fields of the nested Settings class. loggable(boolean) writes the logging flag and returns the
 * single HttpService instance, while getHttpTAG, enableResponseLog and loggable() read the values.
 * Only loggable(boolean) changes anything, so the tag stays "HTTP" and response logging stays on.
 */
package com.cydetec.httpservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HttpService {

    public static ChangeQuickRedirect changeQuickRedirect;

    private HttpService() {

    }

    private static class SingletonHolder {
        /**
         * Created on first access to this holder, which the first loggable(boolean) call triggers.
         */
        private static HttpService instance = new HttpService();
    }

    private static class Settings {
        private static String sHttpTag = "HTTP";
        private static boolean sLoggable = true;
        private static boolean sEnableResponseLog = true;
    }

    /**
     * Returns the singleton only so that further calls can be chained after setting the flag.
     */
    public static synchronized HttpService loggable(boolean loggable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(loggable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9458, new Class[]{Boolean.TYPE}, HttpService.class);
        if (proxy.isSupported) {
            return (HttpService) proxy.result;
        }
        Settings.sLoggable = loggable;
        return SingletonHolder.instance;
    }

    public static String getHttpTAG() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9461, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return Settings.sHttpTag;
    }

    public static boolean enableResponseLog() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9462, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Settings.sEnableResponseLog;
    }

    /**
     * Reads the flag that loggable(boolean) sets; it stays true until that method is called with
     * false.
     */
    public static boolean loggable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9463, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Settings.sLoggable;
    }
}
