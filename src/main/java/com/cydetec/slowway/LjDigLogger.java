/*
 * Static logging helper that writes to Android's Log with each tag prefixed by "LjDigLog/". debug,
 * info and warn print only after setPrintLog(true), which DataUploader's constructor calls with
 * the config's isPrintLog value. error prints regardless of that flag.
 */
package com.cydetec.slowway;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LjDigLogger {

    /**
     * Starts false, so nothing below error level is printed until setPrintLog is called with true.
     */
    private static boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setPrintLog(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 18227,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // For example debug("Cache", "x") with logging on writes "x" under tag "LjDigLog/Cache".
        if (enabled) {
            Log.d("LjDigLog/" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 18229,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (enabled) {
            Log.i("LjDigLog/" + tag, msg);
        }
    }
    public static void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 18231,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (enabled) {
            Log.w("LjDigLog/" + tag, msg);
        }
    }
    /**
     * Ignores enabled entirely and returns whatever Log.e returns.
     */
    public static int error(String tag, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 18234,
                new Class[]{String.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return Log.e("LjDigLog/" + tag, msg);
    }

}
