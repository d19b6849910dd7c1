/*
 * Decides whether a URL should be intercepted before routing. The public intercept returns false
 * for an empty URL, replaces a null context with RouteTableHub.mAppContext, then tries each class
 * in RouteTableHub.classInterceptorTable and stops at the first interceptor that returns true.
 */
package com.cydetec.router2;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.router2.interceptor.IRouteInterceptor;
import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Constructor;
import java.util.Map;

public class InterceptorManager {
    private static final String TAG = "RouteTableHubInterceptor";
    public static boolean beInterceptFragment;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean intercept(Context context, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 7885,
                new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (context == null) {
            context = RouteTableHub.mAppContext;
        }

        boolean b = false;
        // Interceptors run in the iteration order of classInterceptorTable, and at the first true
        // the rest are skipped.
        for (Map.Entry<Integer, Class<?>> classEntry : RouteTableHub.classInterceptorTable.entrySet()) {
            b = intercept(context, url, classEntry.getValue());
            if (b) {
                break;
            }
        }
        return b;
    }

    private static boolean intercept(Context context, String url, Class<?> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url, clz}, null, changeQuickRedirect, true,
                7886, new Class[]{Context.class, String.class, Class.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A new instance is built through the public no-argument constructor on every check. If
        // construction or the check throws, the exception's message is logged and the URL counts
        // as not intercepted.
        try {
            //noinspection unchecked
            Constructor<IRouteInterceptor> constructor = (Constructor<IRouteInterceptor>) clz.getConstructor();
            IRouteInterceptor interceptor = constructor.newInstance();
            return interceptor.intercept(context, url);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return false;
    }
}
