/*
 * Network interceptor that, for GET calls, signs the request address with a seconds-based
 * request_ts parameter through ApiSignUtils and sets the signature as an Authorization header. It
 * calls chain.proceed first, so the network call uses the unmodified request, and the signed
 * request is attached only to the returned response. Any other method's response passes through
 * unchanged.
 */
package com.cydetec.decoration.workflow.base.net.service;

import com.cydetec.decoration.workflow.base.utils.ApiSignUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 6597, new Class[]{Chain.class}, Response.class);
        if (proxy.isSupported) {

            return (Response) proxy.result;
        }
        Request.Builder requestBuilder = chain.request().newBuilder();
        Response originalResponse = chain.proceed(chain.request());
        String method = chain.request().method();
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl httpUrl = chain.request().url();
            Request oldRequest = chain.request();
            String parameter = oldRequest.url().toString();
            HashMap<String, String> map = new HashMap<>();
            // Timestamps are whole seconds, for example 5999 ms gives 5.
            HttpUrl newHttpUrl = httpUrl.newBuilder().addQueryParameter("request_ts",
                    (System.currentTimeMillis() / 1000) + "")
                    .build();
            String url = chain.request().url().uri().toString();
            // Uses & when the address already has a query and ? otherwise, so request_ts is always
            // appended as a query parameter in the signed string.
            String connector = url.contains("?") ? "&" : "?";
            url = url + connector + "request_ts=" + (System.currentTimeMillis() / 1000);
            // The map is empty, so only the address string feeds the signature.
            String sign = ApiSignUtils.getInstance().getSignString(url, map);
            requestBuilder.url(newHttpUrl);
            requestBuilder.header("Authorization", sign);
            // url(parameter) replaces the timestamped address set above, so the rebuilt request
            // keeps the original address and carries the new header.
            Request request = requestBuilder
                    .url(parameter)
                    .build();
            return originalResponse.newBuilder()
                    .request(request)
                    .build();
        } else {
            return originalResponse;
        }

    }
}
