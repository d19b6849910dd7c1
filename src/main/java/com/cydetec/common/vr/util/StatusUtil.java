/*
 * Gets the status bar height in pixels from the platform's dimension resources, first by resource
 * name and then by reflection on the internal dimension class, returning 0 when both fail.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 获取状态栏高度
 */
public class StatusUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The activity must not be null, since its Resources are read directly.
     */
    public static int getStatusBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 5899,
                new Class[]{Activity.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return getInternalDimensionSize(activity.getResources(), "status_bar_height");
    }


    private static int getInternalDimensionSize(Resources res, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{res, key}, null, changeQuickRedirect, true, 5900,
                new Class[]{Resources.class, String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = 0;
        // getIdentifier returns 0 when no dimen named key exists in the android package, which
        // sends control to the reflective path.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        } else {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                // The reflective path always reads the status_bar_height field, whatever key was
                // passed, and uses its value as a resource id; any failure is printed and leaves
                // result at 0.
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                if (height > 0) {
                    result = res.getDimensionPixelSize(height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
