/*
 * Debug-gated error logging: both e overloads write through android.util.Log only when isDebug
 * returns true, and the one-argument form uses the fixed "deviceInfo" tag. Each method first hands
 * the call to PatchProxy and returns early when the installed redirect reports the call as
 * supported.
 */
package com.ke.base.deviceinfo.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {
    private static final String TAG = "deviceInfo";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void e(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 418, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.e(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 419, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.e(tag, message);
        }
    }

    /**
     * Hard-coded false, so neither overload logs unless a redirect replaces this method.
     */
    public static boolean isDebug() {
        return false;
    }
}
