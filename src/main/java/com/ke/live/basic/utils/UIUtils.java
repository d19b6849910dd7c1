/*
 * Converts between dp and pixels and reads the screen size from the display metrics of the context
 * given to init, which must run before any other call.
 */
package com.ke.live.basic.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The live core's size helper (the floating window and the toasts use it): dp and pixels, the
 * screen's size. Set up by LiveInitializer.
 */
public class UIUtils {
    private static Context context;

    public static void init(Context app) {
        // Keeps the application context when there is one, so the static field doesn't hold on to
        // an activity passed in.
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public static int getPixel(float dp) {
        // Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 is 27.5, which
        // gives 28 pixels.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getPixel(int dp) {
        return getPixel((float) dp);
    }

    /** Pixels to dp, rounded. */
    public static int getDp(int px) {
        // 100 px at density 3 is 33.3, which gives 33 dp.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
