/*
 * Reads the system memory figures on each call through ActivityManager.getMemoryInfo and turns
 * bytes into GB by dividing by 2^30. The text total and the numeric total go through the same
 * lookup, so a null context or a missing service gives 0 and "0.00" alike.
 */
package com.cydetec.common.vr.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

/**
 * The device's memory from ActivityManager.MemoryInfo: total and available, as GB text for the page
 * (for example "3.72") and total as a number of GB for the VR support check.
 */
public class MemoryUtils {
    /**
     * Bytes per GB, 1073741824. For example, a totalMem of 4000000000 bytes gives about 3.725,
     * which is formatted as "3.73".
     */
    private static final double GB = 1024d * 1024d * 1024d;

    /**
     * Returns null when there is no context or no activity service, and both callers turn that
     * null into 0.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** Total memory in GB, 0 when unknown. */
    public static float getSystemTotalMemorySizeLong(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? 0f : (float) (info.totalMem / GB);
    }

    public static String getSystemTotalMemorySize(Context context) {
        // Locale.US keeps the decimal separator a dot whatever the device language, so the page
        // gets text like "3.73" and never "3,73".
        return String.format(Locale.US, "%.2f", getSystemTotalMemorySizeLong(context));
    }

    public static String getSystemAvailableMemorySize(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return String.format(Locale.US, "%.2f", info == null ? 0d : info.availMem / GB);
    }
}
