/*
 * Stand-in for the EZVIZ open SDK's com.videogo.util.LogUtil (the SDK is not served; see
 * com.videogo.openapi.EZOpenSDK). Writes to the Android log.
 */
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
