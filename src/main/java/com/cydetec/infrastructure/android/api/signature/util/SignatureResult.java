/*
 * Holds the outcome of a signing attempt, either valid with a Signature or invalid with a reason
 * and an error code, and formats a valid one as an Authorization header value.
 */
package com.cydetec.infrastructure.android.api.signature.util;

import com.cydetec.infrastructure.android.api.signature.Signature;
import com.cydetec.infrastructure.android.api.signature.exception.ApiSignatureException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class SignatureResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays Undefined unless the result is built from an ApiSignatureException, whose code
     * replaces it.
     */
    private String code = "Undefined";
    private final boolean valid;
    private final String reason;
    /**
     * Null when built from the two-argument or exception constructor, which makes toHeaderValue
     * return an empty string even if valid is true.
     */
    private Signature authorization;

    public SignatureResult(boolean valid, Signature authorization, String reason) {
        this.valid = valid;
        this.authorization = authorization;
        this.reason = reason;
    }

    public SignatureResult(boolean valid, String reason) {
        this.valid = valid;
        this.reason = reason;
    }

    public SignatureResult(ApiSignatureException exception) {
        this.valid = false;
        this.code = exception.getCode();
        this.reason = exception.getMessage();
    }

    public SignatureResult(Signature authorization) {
        this(true, authorization, null);
    }

    public String toHeaderValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Pairs go in a fixed order, accessKeyId, nonce, timestamp, optional signedHeaders and
        // principal, then signature; for algorithm A, key k, nonce n, timestamp 42 and signature s
        // the result is A accessKeyId=k; nonce=n; timestamp=42; signature=s.
        if (valid && authorization != null) {
            List<String> params = new ArrayList<>(10);
            params.add("accessKeyId" + "=" + authorization.getAccessKeyId());
            params.add("nonce" + "=" + authorization.getNonce());
            // Nonce and timestamp are always written; string concatenation turns a null into the
            // text null.
            params.add("timestamp" + "=" + authorization.getTimestamp());
            if (authorization.getSignedHeaders() != null && authorization.getSignedHeaders().length > 0) {
                params.add("signedHeaders" + "=" + StringUtils.join(authorization.getSignedHeaders(), ","));
            }
            if (StringUtils.isNotEmpty(authorization.getPrincipal())) {
                params.add("principal" + "=" + authorization.getPrincipal());
            }
            params.add("signature" + "=" + authorization.getSignature());
            return authorization.getAlgorithm() + " " + StringUtils.join(params.iterator(), "; ");
        } else {
            return "";
        }
    }
}
