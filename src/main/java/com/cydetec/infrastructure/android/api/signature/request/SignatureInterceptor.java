/*
 * OkHttp interceptor that signs each outgoing request. It wraps the request in a
 * SignedRequestBuilder, lets SignatureCreator.create turn that and the credential into a
 * SignatureResult, and proceeds with a copy of the request whose Authorization header holds the
 * formatted result.
 */
package com.cydetec.infrastructure.android.api.signature.request;

import com.cydetec.infrastructure.android.api.signature.Credential;
import com.cydetec.infrastructure.android.api.signature.SignatureCreator;
import com.cydetec.infrastructure.android.api.signature.util.SignatureResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 签名拦截器。
 */
public class SignatureInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nothing in this class assigns these three after construction, so every request is signed
     * with no signed headers, no nonce and no timestamp.
     */
    private Set<String> signedHeaders = new HashSet<>(10);
    private String nonce;
    private Long timestamp;

    private Credential signatureConfig;

    public SignatureInterceptor(Credential signatureConfig) {
        this.signatureConfig = signatureConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 9727, new Class[]{Interceptor.Chain.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request request = chain.request();

        SignedRequestBuilder builder = new SignedRequestBuilder(request).setSignedHeaders(signedHeaders).setNonce(nonce).setTimestamp(timestamp);
        SignatureResult signature = SignatureCreator.create(signatureConfig, builder);

        // Any Authorization header already present is removed first, since addHeader appends
        // rather than replaces; an invalid result gives an empty header value.
        Request.Builder requestBuilder = request.newBuilder().removeHeader("Authorization");
        return chain.proceed(requestBuilder.addHeader("Authorization", signature.toHeaderValue()).build());
    }
}
