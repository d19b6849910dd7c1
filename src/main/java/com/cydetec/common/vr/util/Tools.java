/*
 * Mixes a debug timing logger with string, HTML and screen-size helpers. logInitStart stores a
 * start time in the static curDate, and each logCostTime call logs the time since that stamp and
 * then restamps, so consecutive calls measure consecutive intervals. Logging happens only while
 * InitSdk.sIsDebug is set. The two screen helpers share getScreenPoint, which reads the default
 * display size from the WindowManager.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.cydetec.common.vr.init.InitSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Date;

public class Tools {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int screenWidth = 0, screenHeight = 0;
    /**
     * Start of the interval being timed, shared by every caller of logInitStart and logCostTime.
     */
    private static Date curDate;

    /**
     * 耗时统计
     */
    public static void logInitStart() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5918, new Class[0],
                void.class).isSupported) {
            return;
        }
        curDate = new Date(System.currentTimeMillis());
    }


    public static void logCostTime(String logHeader) {
        if (PatchProxy.proxy(new Object[]{logHeader}, null, changeQuickRedirect, true, 5919,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Without an earlier stamp the interval starts now, so the first cost logged is 0 or close
        // to it.
        if (curDate == null) {
            logInitStart();
        }

        Date endDate = new Date(System.currentTimeMillis());
        long cost = endDate.getTime() - curDate.getTime();

        // Restamping after measuring makes the next call time only what follows, e.g. a stamp at
        // 1000 ms and a call at 1250 ms log 250 and move the stamp to 1250.
        logInitStart();

        if (InitSdk.sIsDebug) {
            Log.e("VRCostTime ====== " + logHeader, "cost: " + cost);
        }
    }

    public static boolean isEmpty(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5923,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only null and "" count as empty; " " does not.
        return TextUtils.isEmpty(str);
    }

    public static String trim(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 5925,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return isEmpty(value) ? "" : value.trim();
    }

    public static Spanned getReleaseString(String format, Object[] args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format, args}, null, changeQuickRedirect, true,
                5932, new Class[]{String.class, Object[].class}, Spanned.class);
        if (proxyResult.isSupported) {
            return (Spanned) proxyResult.result;
        }
        // The arguments are substituted before HTML parsing, so markup inside them is parsed too;
        // a specifier that does not match its argument throws IllegalFormatException.
        return Html.fromHtml(String.format(format, args));
    }


    public static int screenWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5993,
                new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null context yields 0; otherwise x is the width from Display.getSize, which may leave
        // out areas such as the navigation bar, unlike ScreenUtil.getScreenRealHeight.
        int result = 0;
        if (context != null) {
            Point screenSize = getScreenPoint(context);
            result = screenSize.x;
        }
        return result;
    }

    public static int screenHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5994,
                new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = 0;
        if (context != null) {
            Point screenSize = getScreenPoint(context);
            result = screenSize.y;
        }
        return result;
    }

    private static Point getScreenPoint(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5995,
                new Class[]{Context.class}, Point.class);
        if (proxyResult.isSupported) {
            return (Point) proxyResult.result;
        }
        // The context must supply a window service, since the cast result is used without a null
        // check.
        Point result = new Point();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(result);
        return result;
    }

}
