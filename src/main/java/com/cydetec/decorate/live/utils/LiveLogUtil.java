/*
 * Writes verbose log lines under a single tag; a null message is logged as the text "null".
 */
package com.cydetec.decorate.live.utils;

import android.util.Log;

/**
 * Log of the old live module (tag "LiveRoom").
 */
public class LiveLogUtil {
    private static final String TAG = "LiveRoom";

    public static void v(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
