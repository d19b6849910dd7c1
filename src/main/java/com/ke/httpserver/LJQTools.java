/*
 * Sends the SDK's info and warning messages to Logcat under one tag.
 */
package com.ke.httpserver;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the HaiShen monitor SDK.
 */
public class LJQTools {
    private static final String TAG = "HaiShen";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Locale.US keeps numbers formatted the same on every device. With no args the message is
     * logged raw, so a lone % cannot throw.
     */
    public static void i(String format, Object... args) {
        if (format == null) {
            return;
        }
        Log.i(TAG, args == null || args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
