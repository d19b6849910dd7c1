/*
 * Writes Android debug and error logs under one tag, only while a global static flag is on.
 */
package com.cydetec.common.browser.d;

import android.util.Log;

public class Logger {

    /**
     * Off by default, so nothing is logged until some caller sets it to true.
     */
    public static boolean isDebug = false;
    private static String logTag = "LOG";


    public static void d(String label, String message) {
        if (isDebug) {
            // The label is put in front of the message, so each entry reads like "Label:message"
            // under the tag "LOG".
            Log.d(logTag, label + ":" + message);
        }
    }

    public static void e(String label, String message) {
        if (isDebug) {
            Log.e(logTag, label + ":" + message);
        }
    }

    // Long names that callers use for d/e.
    public static void debug(String label, String message) { d(label, message); }
    public static void error(String label, String message) { e(label, message); }
}
