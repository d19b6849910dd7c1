/*
 * Passes each request on unchanged and replaces any response body of nonzero length with an
 * in-memory copy of its full content. Later readers of the response then read from memory instead
 * of the network stream, which is closed once copied. Instances come only from createdInterceptor,
 * because the constructor is private.
 */
package com.ke.base.deviceinfo.network.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

public class AnchorInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static final String CYDETEC_REFERER = "X-CYDETEC-REFERER";
    public static final String REFERER = "Referer";

    private AnchorInterceptor() {
    }

    public static AnchorInterceptor createdInterceptor() {
        return new AnchorInterceptor();
    }


    private static final String PAGE_SCHEMA = "Page-Schema";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder originalBuilder = chain.request().newBuilder();
        // The request is rebuilt from its own builder, so what goes down the chain matches the
        // original.
        Request request = originalBuilder.build();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // An unknown length is reported as -1, which passes both checks, so bodies without a
        // declared length are buffered too; only an empty length of 0 skips this.
        if (body != null && body.contentLength() != 0 && body.contentLength() <= Integer.MAX_VALUE) {
            BufferedSource source = null;
            try {
                source = body.source();
                // Asking for Long.MAX_VALUE bytes makes the source read until the end of the
                // stream into its buffer.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                MediaType type = body.contentType();
                // The clone detaches the bytes from the source closed below, and buffer.size()
                // gives the new body an exact length even when the original reported -1.
                body = ResponseBody.create(type, buffer.size(), buffer.clone());
                response = response.newBuilder().body(body).build();
            } finally {
                if (source != null) {
                    // The original stream is closed after copying, whether or not the copy
                    // succeeded.
                    Util.closeQuietly(source);
                }
            }
        }
        return response;

    }

}
