/*
 * Writes the app's session cookies into the shared WebView CookieManager for a URL's host, and
 * builds the referer header map for web requests. syncCookies first clears all cookies when the
 * stored access token differs from the last recorded one. It then writes the id, token and city
 * cookies only for hosts that isOwnDomain accepts, and appends the caller's cookie string last.
 * Below Lollipop a CookieSyncManager is created, and sync() is called both at the foreign-domain
 * exit and at the end.
 */
package com.cydetec.decorationworkflow.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.statistics.CookieGenerate;
import com.cydetec.decoration.workflow.base.statistics.digstatistics.DigUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StaticDataHelper2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void syncCookies(String url, String cookie) {

        if (PatchProxy.proxy(new Object[]{url, cookie}, null, changeQuickRedirect, true, 9105, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(AppHolder.getContext());
        }

        Uri uri = Uri.parse(url);
        //获取当前需要同步的Cookie的域名
        String domain = uri != null ? uri.getHost() : url;

        boolean ownDomain = isOwnDomain(domain);

        cookieManager.setAcceptCookie(true);

        //识别用户切换登录，清空cookie
        if (!TextUtils.equals(UserPrefs.getInstance().getAccessToken(), UserPrefs.getInstance().getLastUserToken())) {
            cookieManager.removeAllCookie();
            UserPrefs.getInstance().setLastUserToken(UserPrefs.getInstance().getAccessToken());
        }

        if (!ownDomain) {
            if (cookieSyncManager != null) {
                cookieSyncManager.sync();
            }
            return;
        }

        // Each CookieGenerate value goes to setCookie as the whole cookie string. Empty values are
        // skipped rather than written.
        if (!TextUtils.isEmpty(CookieGenerate.getSSID())) {
            cookieManager.setCookie(domain, CookieGenerate.getSSID());
        }
        if (!TextUtils.isEmpty(CookieGenerate.getToken())) {
            cookieManager.setCookie(domain, CookieGenerate.getToken());
        } else {
            // With no token, an empty cydetec_token is written so any earlier value is replaced.
            cookieManager.setCookie(domain, "cydetec_token=");
        }

        if (!TextUtils.isEmpty(CookieGenerate.getUDID())) {
            cookieManager.setCookie(domain, CookieGenerate.getUDID());
        }
        if (!TextUtils.isEmpty(CookieGenerate.getUUID())) {
            cookieManager.setCookie(domain, CookieGenerate.getUUID());
        }

        boolean citySwitch = UserPrefs.getInstance().isCitySwitch();
        // select_city is always written for own domains, and its value comes from the city-switch
        // flag. True gives select_city=110000, and false gives select_city=666666.
        cookieManager.setCookie(domain, "select_city=" + (citySwitch ? "110000" : "666666"));

        //把cookie追加到环境cookie
        if (!TextUtils.isEmpty(cookie)) {
            // The caller's cookie is set after the app cookies, so a cookie in it with the same
            // name replaces the one written above.
            cookieManager.setCookie(domain, cookie);
        }

        if (cookieSyncManager != null) {
            cookieSyncManager.sync();
        }
    }

    /**
     * Matches ke.com, cydetec.com and their subdomains, ignoring case. The leading dot keeps hosts
     * like "xke.com" out.
     */
    private static boolean isOwnDomain(String domain) {
        if (domain == null) {
            return false;
        }
        String host = domain.toLowerCase(Locale.ROOT);
        return host.endsWith(".ke.com") || host.equals("ke.com")
                || host.endsWith(".cydetec.com") || host.equals("cydetec.com");
    }

    public static Map<String, String> getRefererHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9106, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        // A new map is built on every call, holding the single X-CYDETEC-REFERER entry read from
        // DigUtils.getRefer() at that moment.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-CYDETEC-REFERER", DigUtils.getRefer());
        return headers;
    }
}
