/*
 * Gathers the signed parts of an OkHttp request into a new CanonicalQuery on each provide call and
 * returns it as the Signature. Method, path and host are always added; the query, nonce,
 * timestamp, Content-MD5, signed header list and those headers' values only when present. The
 * chained setters must run before provide to take effect.
 */
package com.cydetec.infrastructure.android.api.signature.request;

import com.cydetec.infrastructure.android.api.signature.Signature;
import com.cydetec.infrastructure.android.api.signature.SignatureProvider;
import com.cydetec.infrastructure.android.api.signature.canonical.CanonicalQuery;
import com.cydetec.infrastructure.android.api.signature.exception.InvalidParameterException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;

import org.apache.commons.lang.StringUtils;

/**
 * 默认的请求构造器，用于构造待签名的请求。
 */
public class SignedRequestBuilder implements SignatureProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Set<String> signedHeaders = new HashSet<>(10);
    private String nonce;
    private Long timestamp;

    private final Request request;

    public SignedRequestBuilder(Request request) {
        this.request = request;
    }

    /**
     * The set is kept by reference, not copied, so later changes by the caller show up in the next
     * provide; null means no signed headers.
     */
    public SignedRequestBuilder setSignedHeaders(Set<String> names) {
        this.signedHeaders = names;
        return this;
    }

    public SignedRequestBuilder setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public SignedRequestBuilder setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public Signature provide() throws InvalidParameterException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9723, new Class[0], Signature.class);
        if (proxyResult.isSupported) {
            return (Signature) proxyResult.result;
        }
        final CanonicalQuery query = new CanonicalQuery();

        // Upper-casing makes get and GET sign the same; the path stays percent-encoded as sent.
        query.addParameter("method", request.method().toUpperCase());
        query.addParameter("path", request.url().encodedPath());
        query.addParameter("host", resolveHost(request));

        final String encodedQuery = request.url().encodedQuery();
        // A null or empty encoded query adds no query parameter at all.
        if (StringUtils.isNotEmpty(encodedQuery)) query.setQuery(encodedQuery);

        // set nonce.
        if (StringUtils.isNotEmpty(nonce)) query.setNonce(nonce);

        // set timestamp.
        if (timestamp != null) query.setTimestamp(timestamp);

        // set content-md5
        String contentMd5 = request.header("Content-MD5");
        // The Content-MD5 value is taken from the header as sent; nothing here hashes the body.
        if (StringUtils.isNotEmpty(contentMd5)) query.addParameter("content-md5", contentMd5);

        // set signed headers.
        if (signedHeaders != null && !signedHeaders.isEmpty()) query.setSignedHeaders(StringUtils.join(signedHeaders.iterator(), ","));

        // set special headers.
        if (query.getSignedHeaders() != null && query.getSignedHeaders().length > 0) {
            for (String name : query.getSignedHeaders()) {
                if (StringUtils.isNotEmpty(name)) {
                    // Keys are lower-cased with underscores turned into hyphens, but the value is
                    // read under the name as given, so X_Client_Id gives key x-client-id; a
                    // missing header adds a null value.
                    query.addParameter(StringUtils.lowerCase(name).replace("_", "-"), request.header(name));
                }
            }
        }

        return query;
    }

    /**
     * 从请求头或者URL获取Host信息。
     *
     * @param request request.
     * @return Host.
     */
    public String resolveHost(Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9724, new Class[]{Request.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String host = request.header("Host");
        // A non-empty Host header wins; otherwise the URL host is used, with the port appended
        // only when it is not the default for the scheme.
        if (!StringUtils.isNotEmpty(host)) {
            // For example https on 443 gives just the host, while https on 8443 or http on 443
            // gives host:8443 or host:443.
            boolean useDefaultPort = (!request.isHttps() && request.url().port() == 80) || (request.isHttps() && request.url().port() == 443);
            return request.url().host() + (!useDefaultPort ? ":" + request.url().port() : "");
        }
        return host;
    }
}
