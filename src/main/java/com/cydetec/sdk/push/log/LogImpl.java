/*
 * Static log front for the push SDK. Each call asks PushManager for the host's sink anew instead
 * of caching it.
 */
package com.cydetec.sdk.push.log;

import android.util.Log;

import com.cydetec.sdk.push.PushManager;

/**
 * The push SDK's log: to the host's ILogDependency when one was given to init, else to logcat.
 */
public class LogImpl {
    public static void i(String tag, String msg) {
        // Looked up on every call, so a sink set by a later init applies to all messages from then
        // on.
        ILogDependency dependency = PushManager.getInstance().getLogDependency();
        if (dependency != null) {
            dependency.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILogDependency dependency = PushManager.getInstance().getLogDependency();
        if (dependency != null) {
            dependency.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }
}
