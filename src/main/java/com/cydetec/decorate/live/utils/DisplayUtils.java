/*
 * Converts between dp and pixels using the display density.
 */
package com.cydetec.decorate.live.utils;

import android.content.Context;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;

/**
 * dp and px conversions with the screen's density, rounded to the nearest pixel or dp (dp to px is
 * the app's {@link ResourceUtils#dip2px}).
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        return ResourceUtils.dip2px(context, dpValue);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest dp. Example: 44 px at density 3.0 gives
     * 14.67 + 0.5 = 15.17, which becomes 15.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
