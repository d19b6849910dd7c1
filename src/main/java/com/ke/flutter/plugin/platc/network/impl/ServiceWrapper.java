/*
 * Builds Retrofit service proxies for a domain from the Retrofit.Builder that HttpServiceHolder
 * holds for that domain. createFlutterApiService hands off to createService. createService keeps
 * one Retrofit instance, its builder and the domain they were built for in static fields, and
 * rebuilds them only when the domain changes. Each method begins with a PatchProxy guard. When the
 * guard reports the call as supported, its result is returned and the body does not run.
 */
package com.ke.flutter.plugin.platc.network.impl;

import android.text.TextUtils;
import android.util.Log;

import com.cydetec.httpservice.common.HttpServiceHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import retrofit2.Retrofit;

public class ServiceWrapper {
    /**
     * Redirect consulted by each PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Retrofit retrofit;
    private static Retrofit.Builder retrofitBuilder;
    /**
     * Domain the cached retrofit was built for. TextUtils.equals treats two nulls as equal, so a
     * null domain matches a cache built for null.
     */
    private static String retrofitDomain;


    /**
     * 创建FlutterApiService实例
     */
    public static FlutterApiService createFlutterApiService(String domain) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{domain}, null, changeQuickRedirect, true, 795, new Class[]{String.class}, FlutterApiService.class);
        if (proxyResult.isSupported) {
            return (FlutterApiService) proxyResult.result;
        }
        logger("flutter === createFlutterApiService start ===");
        // A null baseUrl keeps the base URL already configured on the domain's builder.
        return createService(FlutterApiService.class, domain, null);
    }

    private static <S> S createService(final Class<S> serviceClass, String domain, String baseUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceClass, domain, baseUrl}, null, changeQuickRedirect, true, 796, new Class[]{Class.class, String.class, String.class}, Object.class);
        if (proxyResult.isSupported) {
            return (S) proxyResult.result;
        }
        logger("flutter === createService start base url===" + baseUrl);

        // The cached builder and instance are reused while the domain stays the same; a different
        // domain rebuilds them.
        if (retrofit == null || !TextUtils.equals(domain, retrofitDomain)) { //通用情况下，尽量保证retrofit是一个单例，不用重复创建，节点开销
            retrofitBuilder = HttpServiceHolder.getHttpServiceInHost(domain).retrofitBuilder;
            retrofit = retrofitBuilder.build();
            retrofitDomain = domain;
        }

        //如果指定了baseUrl,就用真正的base而url,否则就采用默认的配置
        if (!TextUtils.isEmpty(baseUrl)) {
            // This sets the base URL on the cached builder itself and replaces the cached
            // instance, so later calls for the same domain without a baseUrl reuse this base URL.
            retrofit = retrofitBuilder.baseUrl(baseUrl).build();
        }

        // Retrofit.create requires serviceClass to be an interface and returns a proxy bound to
        // the chosen retrofit.
        return retrofit.create(serviceClass);
    }

    private static void logger(String content) {
        if (PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 797, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Log.d("ServiceWrapper", content);
    }
}
