/*
 * Collects request parameters and signing fields, turns them into a sorted canonical string and
 * signs it with a Credential's secret. Callers add parameters and, if they want, signed headers, a
 * nonce or a timestamp, then call sign. sign sets the access key id, builds the canonical string,
 * gets the signer for algorithm from SignerFactory and stores the Base64 result. A missing nonce
 * or timestamp is generated and kept, so a later sign reuses it.
 */
package com.cydetec.infrastructure.android.api.signature;

import android.util.Base64;

import com.cydetec.infrastructure.android.api.signature.exception.InvalidParameterException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 签名内容构建者
 */

public class SignatureBuilder implements Signature {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no setter and must match a name registered in SignerFactory, or sign throws.
     */
    private String algorithm = "LJ-HMAC-SHA256";
    private String accessKeyId;
    private String nonce;
    private Long timestamp;
    private String[] signedHeaders;
    private String principal;
    /**
     * Each entry is an already joined name=value string, and the order they are added in does not
     * matter because buildCanonicalString sorts them.
     */
    private List<String> parameters = new ArrayList();
    private String signature;

    public SignatureBuilder addParameter(String name, String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, value}, this, changeQuickRedirect, false, 9718, new Class[]{String.class, String.class}, SignatureBuilder.class);
        if (proxy.isSupported) {
            return (SignatureBuilder) proxy.result;
        } else if (StringUtils.isEmpty(name)) {
            throw new InvalidParameterException("Sign parameter key can not be null or empty.");
        } else {
            if (StringUtils.isNotEmpty(value)) {
                this.parameters.add(name + "=" + value);
            }
            return this;
        }
    }

    public SignatureBuilder setSignedHeaders(String signedHeaders) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signedHeaders}, this, changeQuickRedirect, false, 9719, new Class[]{String.class}, SignatureBuilder.class);
        if (proxy.isSupported) {
            return (SignatureBuilder) proxy.result;
        }
        // Splits on commas without trimming, so "host, date" yields "host" and " date".
        // buildCanonicalString joins them back with commas, and a null argument throws
        // NullPointerException.
        this.signedHeaders = signedHeaders.split(",");
        return this;
    }

    public SignatureBuilder setSignature(byte[] signature) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signature}, this, changeQuickRedirect, false, 9720, new Class[]{byte[].class}, SignatureBuilder.class);
        if (proxy.isSupported) {
            return (SignatureBuilder) proxy.result;
        }
        // NO_WRAP keeps the encoded text on one line with no trailing newline.
        this.signature = Base64.encodeToString(signature, Base64.NO_WRAP);
        return this;
    }

    public SignatureBuilder setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
        return this;
    }

    /**
     * Optional, because buildCanonicalString generates a 32-character alphanumeric nonce when this
     * is null or empty.
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    /**
     * Optional and in whole seconds; when it is null, buildCanonicalString takes it from the
     * clock.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    @Override
    public String getNonce() {
        return this.nonce;
    }

    @Override
    public Long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String[] getSignedHeaders() {
        return this.signedHeaders;
    }

    @Override
    public String getPrincipal() {
        return this.principal;
    }

    @Override
    public String getSignature() {
        return this.signature;
    }

    public String buildCanonicalString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9721, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // algorithm starts non-empty and cannot be changed. accessKeyId must be set first, which
        // sign does before calling this.
        if (StringUtils.isEmpty(this.algorithm)) {
            throw new InvalidParameterException("Algorithm can not be null or empty.");
        } else if (StringUtils.isEmpty(this.accessKeyId)) {
            throw new InvalidParameterException("AccessKeyId can not be null or empty.");
        } else {
            // Generated values are written back to the fields, so the getters return what was
            // signed and later calls reuse them.
            if (StringUtils.isEmpty(this.nonce)) {
                this.nonce = RandomStringUtils.randomAlphanumeric(32);
            }
            if (this.timestamp == null) {
                // Integer division drops the milliseconds, so a clock reading of 5123 ms becomes
                // 5.
                this.timestamp = Long.valueOf(new Date().getTime() / 1000);
            }
            // Works on a copy so the fixed fields are not appended to this.parameters again on
            // each call.
            List<String> params = new ArrayList<>(this.parameters);
            params.add("accessKeyId=" + this.accessKeyId);
            params.add("nonce=" + this.nonce);
            params.add("timestamp=" + this.timestamp);
            if (this.signedHeaders != null && this.signedHeaders.length > 0) {
                params.add("signedHeaders=" + StringUtils.join(this.signedHeaders, ","));
            }
            if (StringUtils.isNotEmpty(this.principal)) {
                params.add("principal=" + this.principal);
            }
            // Sorts the whole name=value strings as text. For example, b=2, accessKeyId=k, nonce=n
            // and timestamp=5 join as accessKeyId=k&b=2&nonce=n&timestamp=5.
            Collections.sort(params);
            return StringUtils.join(params.iterator(), "&");
        }
    }

    @Override
    public Signature sign(Credential credential) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{credential}, this, changeQuickRedirect, false, 9722, new Class[]{Credential.class}, Signature.class);
        if (proxy.isSupported) {
            return (Signature) proxy.result;
        }
        // Throws InvalidParameterException if algorithm has not been registered.
        Signer signer = SignerFactory.createSigner(this.algorithm);
        // The access key id is set before buildCanonicalString runs because that method rejects an
        // empty id.
        setAccessKeyId(credential.getAccessKeyId()).setSignature(signer.sign(buildCanonicalString(), credential.getAccessKeySecret()));
        return this;
    }
}
