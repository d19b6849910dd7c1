/*
 * Writes debug-level log lines under the class's simple name only while InitSdk.sIsDebug is true;
 * otherwise messages are dropped.
 */
package com.cydetec.common.vr.log;

import android.util.Log;

import com.cydetec.common.vr.init.InitSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VrLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = VrLog.class.getSimpleName();

    public static void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 5776, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is read on every call, so changing it takes effect immediately.
        if (InitSdk.sIsDebug) {
            Log.d(TAG, msg);
        }
    }
}
