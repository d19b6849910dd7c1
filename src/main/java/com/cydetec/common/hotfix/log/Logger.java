/*
 * Static log helpers for the hot-fix code: i, w and e always reach logcat, while d is written only
 * when the host dependency reports a debug build.
 */
package com.cydetec.common.hotfix.log;

import android.util.Log;

import com.cydetec.common.hotfix.LJHotFixSdk;

/**
 * Hot-fix log; debug output only when the host says it is a debug build.
 */
public class Logger {

    /**
     * An IllegalStateException from the dependency lookup counts as not debug, so d stays silent.
     */
    public static boolean isDebug() {
        try {
            return LJHotFixSdk.getDependency().isDebug();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
