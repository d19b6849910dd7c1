/*
 * Thin static front for logging: each call hands Logg.log a fixed level, the tag and the message,
 * with no extra argument.
 */
package com.ke.live.basic.utils;

import com.cydetec.common.log.Logg;

/**
 * Log calls of the live module (and the helpers that borrowed it); lines go to the log SDK
 * ({@link Logg}), message text as given.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logg.log(Logg.DEBUG, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        Logg.log(Logg.ERROR, tag, msg, null);
    }
}
