/*
 * Every method is static and forwards to android.util.Log with the tag given, except w(msg), which
 * uses the "Router" tag.
 */
package com.cydetec.router2.util;

import android.util.Log;

/**
 * Router logging. Info lines are written only in debug mode, which is on when the "Router" tag is
 * loggable at DEBUG (adb shell setprop log.tag.Router DEBUG); warnings and errors are always
 * written. release_w writes in every build.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "Router";

    public static boolean isDebug() {
        return Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static void i(String tag, String msg) {
        // The gate tests the "Router" tag whatever tag is passed, so one property turns on the
        // info lines for all tags.
        if (isDebug()) {
            // String.valueOf turns a null msg into "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Joins the parts into one warning line. A Throwable given as the first argument is logged
     * with its stack trace.
     */
    public static void release_w(Object obj, String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        // Null parts give an empty message, and a single null part is appended as "null".
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        // obj is used only when it is a Throwable; anything else passed there is ignored.
        if (obj instanceof Throwable) {
            Log.w(tag, builder.toString(), (Throwable) obj);
        } else {
            Log.w(tag, builder.toString());
        }
    }
}
