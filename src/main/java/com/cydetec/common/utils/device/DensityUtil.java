/*
 * Forwards dp-to-pixel conversion unchanged to ResourceUtils.dip2px and does no arithmetic of its
 * own.
 */
package com.cydetec.common.utils.device;

import android.content.Context;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;

public class DensityUtil {

    /** dp to pixels with the context's display density (the app's {@link ResourceUtils#dip2px}). */
    public static int dip2px(Context context, float dpValue) {
        return ResourceUtils.dip2px(context, dpValue);
    }
}
