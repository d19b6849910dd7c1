/*
 * Reports screen height and orientation for a Context. getScreenRealHeight measures the full
 * display size once per orientation and keeps it in the static mRealSizes array. It falls back to
 * getScreenHeight's DisplayMetrics height below API 17 or when no WindowManager is returned.
 * getViewHeight adds a brand-specific notch height from NotchScreenUtil to a given height, and
 * isPortrait compares metric width against height. Each public method first hands its arguments to
 * PatchProxy and returns that result instead when it is supported.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 屏幕工具类
 * 提供一些基础屏幕高度宽度的获取
 */
public class ScreenUtil {
    /**
     * Read by each PatchProxy.proxy call below to decide whether a patch takes over the method; it
     * is public and static so it can be assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 因为真实屏幕尺寸并不变化，缓存
     * [0] - 竖屏尺寸 x:width,y:height
     * [1] - 横屏尺寸 x:height,y:width
     */
    private static volatile Point[] mRealSizes = new Point[2];

    /**
     * Slot 0 holds the portrait measurement and slot 1 every other orientation; getRealSize
     * reports the size in the current rotation, so y is the height as currently held, e.g. a
     * 1080x2340 panel gives 2340 in portrait and 1080 in landscape.
     */
    public static int getScreenRealHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5889,
                new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(context);
        }

        int personOrientation;
        if (context != null) {
            personOrientation = context.getResources().getConfiguration().orientation;
        } else {
            personOrientation = context.getResources().getConfiguration().orientation;
        }
        int index = personOrientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        // Each slot is measured once and then reused for the life of the process, so a later
        // change of display size is not picked up.
        if (mRealSizes[index] == null) {
            WindowManager wm;
            if (context != null) {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (wm == null) {
                // This fallback value is not cached, so the next call tries the window manager
                // again.
                return getScreenHeight(context);
            }
            Display display = wm.getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            mRealSizes[index] = outPoint;
        }

        return mRealSizes[index].y;
    }

    /**
     * 获取屏幕高度，可能是虚拟按键和状态栏结合的高度
     */
    public static int getScreenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5890,
                new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // DisplayMetrics height can be smaller than the real height when system bars are left out;
        // a null context gives 0.
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    /**
     * 获取视图带刘海的高度，如果没有刘海高度不变
     *
     * @param height     视图高度
     */
    public static int getViewHeight(Context context, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, Integer.valueOf(height)}, null,
                changeQuickRedirect, true, 5892, new Class[]{Context.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            int gapHeight = 0;
            // Brands with no case leave gapHeight at 0, so the height comes back unchanged; an
            // exception from a notch query skips the addition and also returns the input, while
            // success gives e.g. 2200 + 80 = 2280.
            switch (NotchScreenUtil.getDeviceBrand()) {
                case NotchScreenUtil.DEVICE_BRAND_VIVO:
                    gapHeight = NotchScreenUtil.getNotchSizeAtVivo(context);
                    break;
                case NotchScreenUtil.DEVICE_BRAND_OPPO:
                    gapHeight = NotchScreenUtil.getNotchSizeAtOppo();
                    break;
                case NotchScreenUtil.DEVICE_BRAND_HUAWEI:
                    gapHeight = NotchScreenUtil.getNotchSizeAtHuawei(context);
                    break;
                case NotchScreenUtil.DEVICE_BRAND_XIAOMI:
                    gapHeight = NotchScreenUtil.getNotchSizeAtXiaoMi(context);
                    break;
                default:
                    break;
            }

            height += gapHeight;
        } catch (Exception e) {
        }
        return height;
    }


    /**
     * 判断当前设备是竖屏还是横屏
     *
     * @param context Context
     * @return true为竖屏，false为横屏
     */
    public static boolean isPortrait(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5893,
                new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return true;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // A square display counts as landscape: 1080x2340 gives true, 1080x1080 gives false; a
        // null context was already treated as portrait.
        return !(dm.widthPixels >= dm.heightPixels);
    }
}
