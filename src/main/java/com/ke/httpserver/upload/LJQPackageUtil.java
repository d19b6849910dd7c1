/*
 * Keeps the package name the SDK uses, either set by the host or found from the running
 * application on first read.
 */
package com.ke.httpserver.upload;

import android.content.Context;

/**
 * The package whose provider authority (&lt;pkg&gt;.LJQProvider) the monitor SDK writes to. The host
 * sets it in attachBaseContext, before content providers are created.
 */
public class LJQPackageUtil {
    private static volatile String sPackageName;

    public static void setPackageName(Context context, String packageName) {
        // A null packageName falls back to the context's own package; context is only read in that
        // case.
        sPackageName = packageName != null ? packageName : context.getPackageName();
    }

    public static String getAppPackageName() {
        if (sPackageName == null) {
            // not set by the host yet: the running application's own package
            try {
                // ActivityThread.currentApplication is a hidden framework method reached by
                // reflection. While it returns null or fails, sPackageName stays null and the next
                // call tries again.
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Context app = (Context) activityThread.getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sPackageName = app.getPackageName();
                }
            } catch (Throwable ignored) {
                // no application yet
            }
        }
        return sPackageName;
    }
}
