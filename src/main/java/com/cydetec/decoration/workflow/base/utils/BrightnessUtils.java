/*
 * Static helpers that change brightness at two levels. Changes to the system setting go through
 * putSystemInt, which writes only when WRITE_SETTINGS is granted and otherwise does nothing
 * silently. The per-window override goes through setWindowBrightnessOverride and always applies
 * while the activity has a window. setBrightness and setAutoBrightness each touch both levels, so
 * the screen changes even when the system write is refused.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness: the system setting (0..255, automatic or manual mode) and this window's
 * own override. Changing the system setting needs WRITE_SETTINGS; without it only the window
 * changes.
 */
public class BrightnessUtils {

    /** The system brightness 0..255 (0 when it cannot be read). */
    public static int getScreenBrightness(Context context) {
        try {
            // A missing setting or any other read failure is reported as 0, which cannot be told
            // apart from a real brightness of 0.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isAutoBrightness(Context context) {
        try {
            // Returns false both when the mode is manual and when it cannot be read.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            return false;
        }
    }

    /** Switches the system to manual brightness. */
    public static void stopAutoBrightness(Context context) {
        putSystemInt(context, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** Brightness 0..255 for this window (and the system setting when allowed). */
    public static void setBrightness(Activity activity, int brightness) {
        // Clamps the input to the setting's range; for example, 300 becomes 255 and -5 becomes 0.
        int level = Math.max(0, Math.min(255, brightness));
        // The system write may be silently skipped, but the window line below runs either way.
        putSystemInt(activity, Settings.System.SCREEN_BRIGHTNESS, level);
        setWindowBrightness(activity, level);
    }

    /** Back to automatic brightness: the system mode, and no window override. */
    public static void setAutoBrightness(Activity activity) {
        putSystemInt(activity, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own value, so the window follows the
        // system again.
        setWindowBrightnessOverride(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /** This window only: 0..255. */
    public static void setWindowBrightness(Activity activity, int brightness) {
        // Maps 1..255 onto a 0..1 fraction; for example, 128 gives about 0.502. An input of 0 is
        // raised to 1, giving about 0.0039.
        setWindowBrightnessOverride(activity, Math.max(1, Math.min(255, brightness)) / 255f);
    }

    /**
     * Package-private and shared by both window paths. A null activity or a detached window makes
     * it a no-op.
     */
    static void setWindowBrightnessOverride(Activity activity, float value) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // Changing the attributes object alone has no effect; setAttributes must be called for the
        // window to apply it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        activity.getWindow().setAttributes(lp);
    }

    private static void putSystemInt(Context context, String name, int value) {
        try {
            // Without WRITE_SETTINGS granted nothing is written, and the caller is not told.
            if (Settings.System.canWrite(context)) {
                Settings.System.putInt(context.getContentResolver(), name, value);
            }
        } catch (Exception ignored) {
            // not allowed: the window override still applies
        }
    }
}
