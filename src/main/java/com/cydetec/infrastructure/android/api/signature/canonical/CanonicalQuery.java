/*
 * Puts a URL query string into a fixed order and stores it as the signing parameter named query,
 * so the same parameters sign the same whatever order they were sent in.
 */
package com.cydetec.infrastructure.android.api.signature.canonical;

import com.cydetec.infrastructure.android.api.signature.SignatureBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * URL查询参数规范化。
 *
 */
public class CanonicalQuery extends SignatureBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CanonicalQuery setQuery(String query) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 9735, new Class[]{String.class}, CanonicalQuery.class);
        if (proxyResult.isSupported) {
            return (CanonicalQuery) proxyResult.result;
        }
        String[] params = query.split("&");
        List<String> target = new ArrayList<>(params.length);
        for (String param : params) {
            // Empty pieces from doubled or trailing ampersands and any existing X-Auth-Signature
            // value are dropped, so b=2&&a=1&X-Auth-Signature=s becomes a=1&b=2.
            if (StringUtils.isNotEmpty(param) && !param.startsWith("X-Auth-Signature=")) {
                target.add(param);
            }
        }
        // Whole key=value strings are sorted by character code, so a1=x sorts before a=2 because 1
        // comes before the equals sign.
        Collections.sort(target);
        addParameter("query", StringUtils.join(target.iterator(), "&"));
        return this;
    }
}
