/*
 * Debug-only logging for the crash reporter. Every method first checks
 * LJCrashReport.getDebugMode(), which starts false, then writes under one shared tag. The
 * single-string methods log text verbatim, and the varargs methods format it first.
 */
package com.ke.crashly;

import android.util.Log;

import java.util.Locale;

public class LJCLog {
    private static String TAG = "HaiShen/LJCrash";

    /**
     * A call with only a String binds to this overload, not the varargs one, so the text is logged
     * unchanged with no throwable.
     */
    public static void i(String log) {
        if(LJCrashReport.getDebugMode())
            Log.i(TAG, log, null);
    }

    public static void d(String log) {
        if(LJCrashReport.getDebugMode())
            Log.d(TAG, log, null);
    }

    public static void w(String log) {
        if(LJCrashReport.getDebugMode())
            Log.w(TAG, log, null);
    }

    public static void e(String log) {
        if(LJCrashReport.getDebugMode())
            Log.e(TAG, log, null);
    }

    public static void i(String format, Object... args) {
        if(LJCrashReport.getDebugMode()) {
            // A null format is dropped silently instead of reaching Log or String.format.
            if (format == null) return;
            // With no arguments the format is logged as-is, so text such as "100%" is never parsed
            // as a format string.
            if (args == null || args.length == 0) {
                Log.i(TAG, format);
            } else {
                // Locale.US keeps formatting independent of the device locale, so %.1f with 1.5
                // prints 1.5, not 1,5.
                Log.i(TAG, String.format(Locale.US, format, args));
            }
        }
    }

    public static void d(String format, Object... args) {
        if(LJCrashReport.getDebugMode()) {
            if (format == null) return;
            if (args == null || args.length == 0) {
                Log.d(TAG, format);
            } else {
                Log.d(TAG, String.format(Locale.US, format, args));
            }
        }
    }

    public static void w(String format, Object... args) {
        if(LJCrashReport.getDebugMode()) {
            if (format == null) return;
            if (args == null || args.length == 0) {
                Log.w(TAG, format);
            } else {
                Log.w(TAG, String.format(Locale.US, format, args));
            }
        }
    }

    public static void e(String format, Object... args) {
        if(LJCrashReport.getDebugMode()) {
            if (format == null) return;
            if (args == null || args.length == 0) {
                Log.e(TAG, format);
            } else {
                Log.e(TAG, String.format(Locale.US, format, args));
            }
        }
    }
}
