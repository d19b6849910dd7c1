package com.cydetec.decoration.workflow.base.browser.util;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * 域名校验工具
 */
public class DomainCheckUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matching is case-sensitive against the host exactly as URI returns it, so each casing listed
     * matches only itself.
     */
    private static Set<String> whitelistDomains = new HashSet<>();

    static {
        whitelistDomains.add("alpha");
        whitelistDomains.add("beta.example");
        whitelistDomains.add("gamma");
        whitelistDomains.add("delta");
        whitelistDomains.add("Alpha");
        whitelistDomains.add("epsilon");
        whitelistDomains.add("zeta");
        whitelistDomains.add("eta");
        whitelistDomains.add("theta.example");
    }

    /**
     * 协议判断,非http/https均认为非法
     */
    private static boolean isNotHttpUrl(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 6436, new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        boolean bHttp = false;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            bHttp = true;
        }
        if (!bHttp) {
            LogUtils.d("DomainCheckUtil", url + " Protocol is unEffective.");
        }
        return bHttp ? false : true;
    }

    /**
     * 判断是否白名单域名
     */
    public static boolean isWhitelistedDomain(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 6439, new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (!TextUtils.isEmpty(url) && !isNotHttpUrl(url)) {
            String host = parseHost(url);
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // One match is enough, so the set's iteration order does not affect the result.
            for (String domain : whitelistDomains) {
                if (matchesDomain(host, domain)) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }

    /**
     * With entry "alpha": host "alpha" matches directly and "m.alpha" matches by suffix.
     * "alpha.com" drops ".com" to "alpha" and matches, and "m.alpha.com" gives base "m.alpha" and
     * matches. "malpha.com" fails, because the suffix check requires a dot before the entry.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (host.equals(domain) || host.endsWith("." + domain)) {
            return true;
        }
        int lastDot = host.lastIndexOf('.');
        // A host with no dot, or only a leading dot, has no last label to strip.
        if (lastDot <= 0) {
            return false;
        }
        String base = host.substring(0, lastDot);
        return base.equals(domain) || base.endsWith("." + domain);
    }

    private static String parseHost(String url) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 6440, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            // getHost returns null when the URI has no parsable host; the caller's isEmpty check
            // treats that as no match.
            return new URI(url).getHost();
        } catch (Throwable e) {
            LogUtils.e("DomainCheckUtil", e.getMessage());
            // The empty string on parse failure makes isWhitelistedDomain return false.
            return "";
        }
    }
}
