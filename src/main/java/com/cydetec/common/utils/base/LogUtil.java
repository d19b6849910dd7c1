/*
 * Thin wrappers that forward a tag and message at a fixed level to Logg.log; only the
 * three-argument e passes a throwable along.
 */
package com.cydetec.common.utils.base;

import com.cydetec.common.log.Logg;

/**
 * Log calls of the common utilities. Messages are passed through as written (never
 * printf-formatted) into the log SDK ({@link Logg}).
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // The null throwable means these calls carry no stack trace.
        Logg.log(Logg.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        Logg.log(Logg.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        Logg.log(Logg.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        Logg.log(Logg.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logg.log(Logg.ERROR, tag, msg, tr);
    }
}
