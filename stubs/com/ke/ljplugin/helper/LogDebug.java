// Stand-in for com.ke.ljplugin.helper.LogDebug of the plug-in host (see com.ke.ljplugin.LjPlugin):
// its logger; writes to the Android log.
package com.ke.ljplugin.helper;

import android.util.Log;

public class LogDebug {
    public static boolean e(String tag, String msg) {
        Log.e(tag, msg);
        return true;
    }
}
