/*
 * Sends error, info, warn and debug messages to android.util.Log, either under a given tag or
 * under the fixed tag "sampleuser". Every method first checks isDebug, which returns false, so
 * nothing is logged. The one-letter methods forward to the full names and so go through the same
 * check.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    /**
     * The single switch for all output in this class. Returning true turns on every method here,
     * including the sign logging in ApiSignUtils and the parse errors in GsonUtils3.
     */
    public static boolean isDebug() {
        return false;
    }

    public static void error(String msg) {
        if (isDebug()) {
            Log.e("sampleuser", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            // Passing tr makes Log print the throwable's stack trace after the message.
            Log.e(tag, msg, tr);
        }
    }

    public static void info(String msg) {
        if (isDebug()) {
            Log.i("sampleuser", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (isDebug()) {
            Log.d("sampleuser", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    // Short names that callers use for the methods above.
    public static void e(String msg) { error(msg); }
    public static void e(String tag, String msg) { error(tag, msg); }
    public static void e(String tag, String msg, Throwable tr) { error(tag, msg, tr); }
    public static void i(String tag, String msg) { info(tag, msg); }
    public static void w(String tag, String msg) { warn(tag, msg); }
    public static void d(String msg) { debug(msg); }
    public static void d(String tag, String msg) { debug(tag, msg); }
}
