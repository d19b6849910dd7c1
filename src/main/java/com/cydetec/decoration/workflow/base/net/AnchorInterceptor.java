/*
 * Adds page, referrer and cookie headers to each outgoing OkHttp request, then reads the whole
 * response body into memory and returns a response whose body is a copy of that buffer. Instances
 * come only from createdInterceptor, since the constructor is private. Each method first calls
 * PatchProxy.proxy, and when the result reports isSupported it returns that result instead of
 * running its own body.
 */
package com.cydetec.decoration.workflow.base.net;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.statistics.CookieGenerate;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigUtils;
import com.cydetec.decoration.workflow.base.statistics.util.SchemaUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 添加页面锚点、Referer与Cookie请求头
 */
public class AnchorInterceptor implements Interceptor {

    public static final String CYDETEC_REFERER = "X-CYDETEC-REFERER";
    public static final String REFERER = "Referer";
    private static final String PAGE_SCHEMA = "Page-Schema";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static ChangeQuickRedirect changeQuickRedirect;

    private AnchorInterceptor(){}

    public static AnchorInterceptor createdInterceptor(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
        }, null, changeQuickRedirect, true, 6516, new Class[]{
        }, AnchorInterceptor.class);
        if (proxyResult.isSupported) {
            return (AnchorInterceptor) proxyResult.result;
        }
        return new AnchorInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                chain
        }, this, changeQuickRedirect, false, 6517, new Class[]{
                Chain.class
        }, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request orRequest = chain.request();
        Request.Builder requestBuilder = orRequest.newBuilder();

        // The page id and referrer are sent only when non-empty, URL-encoded as UTF-8; for example
        // a page id "home page" is sent as "home+page".
        if (!TextUtils.isEmpty(SchemaUtil.getCurrentPageId())) {
            requestBuilder.addHeader(PAGE_SCHEMA, URLEncoder.encode(SchemaUtil.getCurrentPageId(), "UTF-8"));
        }
        if (!TextUtils.isEmpty(DigUtils.getRefer())) {
            requestBuilder.addHeader(REFERER, URLEncoder.encode(DigUtils.getRefer(), "UTF-8"));
        }
        //默认拼上cookie
        requestBuilder.addHeader("Cookie", CookieGenerate.getCookieString());

        Response response = chain.proceed(requestBuilder.build());

        ResponseBody responseBody = response.body();
        // A length of -1 means the length is unknown, for example a chunked body, so such bodies
        // are not skipped and are still buffered below; only bodies known to be empty or longer
        // than Integer.MAX_VALUE pass through untouched.
        if (responseBody == null || responseBody.contentLength() == 0 || responseBody.contentLength() > Integer.MAX_VALUE) {
            return response;
        }

        BufferedSource source = null;
        try {
            source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes makes the source read until the body is exhausted,
            // so the buffer then holds the full content.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            MediaType contentType = responseBody.contentType();
            // The clone gives the new body its own copy, so closing the original source in finally
            // does not empty it; the buffered size becomes the new content length.
            return response.newBuilder().body(ResponseBody.create(contentType, buffer.size(), buffer.clone())).build();
        } finally {
            if (source != null) {
                Util.closeQuietly(source);
            }
        }
    }
}
