/*
 * Lazily creates one process-wide holder of the screen size. It reads the size first from the
 * system display metrics and, after attach, from an app context's metrics. It then copies the
 * size, together with Build values, into DigParams fields the caller left empty. Because
 * DigApiClient calls fillDeviceParams on every postMethod, the latest attach applies to all later
 * uploads.
 */
package com.cydetec.common.dig.sensors;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cydetec.common.dig.DigParams;

/**
 * Device properties that every dig upload carries (screen, OS, model, maker, library). They are
 * read once; {@link #getInstance()} is called early at start-up so later uploads don't pay for it.
 */
public class MySensorsDataAPI {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile MySensorsDataAPI sInstance;

    private String mScreenWidth;
    private String mScreenHeight;

    private MySensorsDataAPI() {
        readScreen(Resources.getSystem().getDisplayMetrics());
    }

    public static MySensorsDataAPI getInstance() {
        if (sInstance == null) {
            synchronized (MySensorsDataAPI.class) {
                if (sInstance == null) {
                    sInstance = new MySensorsDataAPI();
                }
            }
        }
        return sInstance;
    }

    public void attach(Context context) {
        if (context != null) {
            readScreen(context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Metrics with a width of 0 or less leave both old values in place, so a bad read never blanks
     * a good size; width and height are always replaced together.
     */
    private void readScreen(DisplayMetrics metrics) {
        if (metrics != null && metrics.widthPixels > 0) {
            mScreenWidth = String.valueOf(metrics.widthPixels);
            mScreenHeight = String.valueOf(metrics.heightPixels);
        }
    }

    /** Fills the device fields the caller left empty. */
    public void fillDeviceParams(DigParams params) {
        // Only null or empty fields are filled; for example, a caller's screen_width "720" stays
        // even if the display reports 1080.
        if (TextUtils.isEmpty(params.screen_width)) {
            params.screen_width = mScreenWidth;
        }
        if (TextUtils.isEmpty(params.screen_height)) {
            params.screen_height = mScreenHeight;
        }
        if (TextUtils.isEmpty(params.os_version)) {
            params.os_version = Build.VERSION.RELEASE;
        }
        if (TextUtils.isEmpty(params.os)) {
            params.os = "Android";
        }
        if (TextUtils.isEmpty(params.model)) {
            params.model = Build.MODEL;
        }
        if (TextUtils.isEmpty(params.manufacturer)) {
            params.manufacturer = Build.MANUFACTURER;
        }
        if (TextUtils.isEmpty(params.lib)) {
            params.lib = "Android";
        }
        // Copies udid from the same params, so setUdid must be called before postMethod for
        // device_uid to get a value.
        if (TextUtils.isEmpty(params.device_uid)) {
            params.device_uid = params.getUdid();
        }
    }
}
