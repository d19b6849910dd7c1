/*
 * Finds the device maker from Build.BRAND and offers one notch-height lookup per maker, each using
 * that maker's own mechanism: a system feature flag for vivo, a fixed value for OPPO, a reflective
 * call for Huawei and a system dimen resource for Xiaomi. getDeviceBrand tells the caller which
 * lookup applies, because the lookups themselves never check the brand.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.os.Build;

/**
 * Notch heights of the makers that report them their own way. getDeviceBrand: 1 OPPO, 2 Huawei,
 * 3 vivo, 4 Xiaomi, 0 other. Each size is 0 when the maker's setting is not there.
 */
public class NotchScreenUtil {
    public static final int DEVICE_BRAND_OPPO = 1;
    public static final int DEVICE_BRAND_HUAWEI = 2;
    public static final int DEVICE_BRAND_VIVO = 3;
    public static final int DEVICE_BRAND_XIAOMI = 4;

    public static int getDeviceBrand() {
        // Upper-casing makes the match ignore case, and contains() accepts brand strings with
        // extra text around the name. A null BRAND becomes empty and falls through to 0.
        String brand = Build.BRAND == null ? "" : Build.BRAND.trim().toUpperCase();
        if (brand.contains("OPPO")) {
            return DEVICE_BRAND_OPPO;
        } else if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
            return DEVICE_BRAND_HUAWEI;
        } else if (brand.contains("VIVO")) {
            return DEVICE_BRAND_VIVO;
        } else if (brand.contains("XIAOMI") || brand.contains("REDMI")) {
            return DEVICE_BRAND_XIAOMI;
        }
        return 0;
    }

    /** vivo reports no size; its notch is 27 dp high. */
    public static int getNotchSizeAtVivo(Context context) {
        return hasFeature(context, "com.vivo.feature.notch") ? dp(context, 27) : 0;
    }

    /** OPPO's notch is 80 px high. */
    public static int getNotchSizeAtOppo() {
        return 80;
    }

    public static int getNotchSizeAtHuawei(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> util = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The static getNotchSize is called by reflection, and the second array element is
            // taken as the height. Any failure, such as the class not existing on the device,
            // lands in the catch and gives 0.
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(util);
            return size != null && size.length > 1 ? size[1] : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getNotchSizeAtXiaoMi(Context context) {
        // Looks up the framework dimen by name. An id of 0 means the resource is not defined,
        // which gives 0.
        int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static boolean hasFeature(Context context, String feature) {
        // A null context gives false, so getNotchSizeAtVivo(null) returns 0 without reaching dp.
        return context != null && context.getPackageManager().hasSystemFeature(feature);
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 27 dp at density 2.75 is
        // 74.25, which gives 74.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
