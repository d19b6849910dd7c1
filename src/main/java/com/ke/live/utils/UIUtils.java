/*
 * Static helpers that read DisplayMetrics from a context stored once by init. Every getter reads
 * the metrics afresh and fails with NullPointerException if init was never called.
 */
package com.ke.live.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes for the live screens: dp to pixels and the screen's size, from the Application given to
 * {@link #init(Context)} (LiveSdk does this at start-up).
 */
public class UIUtils {
    private static Context context;

    public static void init(Context app) {
        // Falls back to the given context when it has no application context.
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to pixels, rounded. */
    public static int getPixel(float dp) {
        // Adding 0.5 before truncating rounds the result; for example, 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
