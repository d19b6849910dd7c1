/*
 * Front for SDK logging: each call builds its message once and passes it to both LogSdk.write and
 * LogZ.record, which each decide whether to keep it.
 */
package com.cydetec.common.log;

import java.util.Locale;

/**
 * Log calls of the SDKs: printf-style messages (formatted only when arguments are given) that go
 * to the log SDK's file ({@link LogSdk}) and, when initialised, to LogZ's records.
 */
public class Logg {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    public static void d(String tag, String format, Object... args) {
        log(DEBUG, tag, format(format, args), null);
    }

    public static void i(String tag, String format, Object... args) {
        log(INFO, tag, format(format, args), null);
    }

    public static void w(String tag, String format, Object... args) {
        log(WARN, tag, format(format, args), null);
    }

    public static void e(String tag, String format, Object... args) {
        log(ERROR, tag, format(format, args), null);
    }

    /**
     * The message is used as given, not formatted, so a '%' in it is harmless.
     */
    public static void e(String tag, String msg, Throwable tr) {
        log(ERROR, tag, msg, tr);
    }

    /** One line, message as given. */
    public static void log(int level, String tag, String msg, Throwable tr) {
        LogSdk.write(level, tag, msg, tr);
        LogZ.record(level, tag, msg, tr);
    }

    private static String format(String format, Object... args) {
        // Without arguments the format string is the message itself, so "100%" is logged as-is; a
        // null format becomes "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            // A pattern that does not fit its arguments is logged raw instead of throwing.
            return format;
        }
    }
}
