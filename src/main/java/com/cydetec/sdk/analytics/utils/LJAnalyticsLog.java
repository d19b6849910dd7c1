/*
 * Writes debug and error logs only while the public LOG switch is on.
 */
package com.cydetec.sdk.analytics.utils;

import android.util.Log;

import java.util.Locale;

/** Analytics SDK log; on when the host says debug. */
public class LJAnalyticsLog {
    public static boolean LOG = false;

    public static void d(String tag, String format, Object... args) {
        if (LOG) {
            // Formats only when arguments are given, so a message without arguments is logged as
            // it is, even if it contains %.
            Log.d(tag, args == null || args.length == 0 ? format : String.format(Locale.ROOT, format, args));
        }
    }

    public static void e(String tag, String msg) {
        if (LOG) {
            Log.e(tag, msg);
        }
    }
}
