/*
 * Adds the fixed Referer value REFERER_VALUE to every request that passes through and proceeds
 * with no other change; when PatchProxy reports a patch as supported, its result is returned
 * instead.
 */
package com.cydetec.decoration.workflow.base.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加Referer请求头
 */
public class LjPicassoInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 请求头Key——Referer
     */
    public static final String REFERER = "Referer";
    /**
     * 请求头value
     */
    public static final String REFERER_VALUE = "http://site.example";

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                chain
        }, this, changeQuickRedirect, false, 6522, new Class[]{
                Chain.class
        }, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request originRequest = chain.request();
        // addHeader appends, so a request that already carries a Referer leaves with two of them;
        // the value is the same whatever the URL.
        Request.Builder requestBuilder = originRequest.newBuilder()
                .addHeader(REFERER, REFERER_VALUE);
        return chain.proceed(requestBuilder.build());
    }
}
