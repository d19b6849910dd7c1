package com.cydetec.decoration.workflow.base.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Brightness for screens that show something to be scanned or shown to someone (a sign-in code,
 * a page to share): raise it to full, and restore it when done. Same role as
 * {@link BrightnessUtils}, whose members it shares.
 */
public class ShareLauncher extends BrightnessUtils {

    /** Full brightness for this window. */
    public static void raiseScreenBrightness(Activity activity) {
        setWindowBrightness(activity, 255);
    }

    /** Removes this window's brightness override; the system brightness applies again. */
    public static void restoreBrightness(Activity activity) {
        setWindowBrightnessOverride(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }
}
