/*
 * Rewrites each request URL so the screen density suffix becomes an extra path segment before any
 * query string, using "3x" when ResourceUtils returns none, then proceeds with the rewritten
 * request.
 */
package com.cydetec.decoration.workflow.base.net;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拼接参数：density
 */
public class CommonAddParamsInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                chain
        }, this, changeQuickRedirect, false, 6518, new Class[]{
                Chain.class
        }, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request originRequest = chain.request();
        String density = ResourceUtils.getDensitySuffix();
        if (TextUtils.isEmpty(density)) {
            density = "3x";
        }
        String url = originRequest.url().toString().trim();
        if (!url.contains("?")) {
            url = url + "/" + density;
        } else {
            final String[] urlSegment = url.split("[?]");
            if (urlSegment.length > 1) {
                url = urlSegment[0] + "/" + density + "?" + urlSegment[1];
            } else if (urlSegment.length == 1) {
                url = urlSegment[0] + "/" + density;
            }
        }
        return chain.proceed(originRequest.newBuilder().url(url).build());
    }
}
