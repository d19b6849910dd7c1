/*
 * Two-level log sink with the same tag and message shape as the i and e methods of
 * android.util.Log.
 */
package com.cydetec.sdk.push.log;

/**
 * Where the push SDK writes its log lines: the host app passes one to PushManager.init.
 */
public interface ILogDependency {

    void i(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
