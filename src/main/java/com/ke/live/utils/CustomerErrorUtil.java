/*
 * Logs at error level under one tag instead of uploading anything, joining the four parts into a
 * single line.
 */
package com.ke.live.utils;

import android.util.Log;

/**
 * Reports an error of the live module (a name, a code, a message and extra detail). This build has
 * no error collection service for the live module, so the report goes to the log.
 */
public class CustomerErrorUtil {
    private static final String TAG = "LiveError";

    public static void simpleUpload(String name, String code, String message, String extra) {
        // For example, ("load", "500", "fail", null) logs "load [500] fail"; a non-empty extra is
        // added after a space.
        Log.e(TAG, name + " [" + code + "] " + message + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }
}
