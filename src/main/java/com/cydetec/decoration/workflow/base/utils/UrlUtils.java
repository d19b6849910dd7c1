/*
 * String-level URL helpers for percent-decoding, cutting a URL into the part before '?' and the
 * part after it, and turning a query string into a key-value map. Each works on plain strings by
 * splitting on '?', '&' and '=', and getUrlParams delegates to parseParams. The class keeps no
 * state besides the patch redirect that every method consults first.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用于url decode
     *
     * @param urlStr 待解码的url String
     * @return null表示解码失败，String表示解码成功
     */
    public static String urlDecode(String urlStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlStr}, null, changeQuickRedirect, true, 7095, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (urlStr == null) {
                return null;
            }

            // Besides %XX sequences, '+' becomes a space; a malformed sequence such as "%zz"
            // throws IllegalArgumentException, which is logged and turned into null just like a
            // null input.
            return URLDecoder.decode(urlStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    /**
     * 用于获取某个url的基础地址（转为小写，去掉参数部分）
     *
     * @param url url String
     * @return String
     */
    public static String getBaseUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 7096, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String temp = url.trim().toLowerCase();

        if (temp.contains("?")) {
            String[] split = temp.split("[?]");
            if (split.length > 0) {
                return split[0];
            } else {
                return "";
            }
        } else {
            String[] split = temp.split("[&]");
            if (split.length > 0) {
                return split[0];
            } else {
                return "";
            }
        }
    }

    public static Map<String, String> parseParams(String query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{query}, null, changeQuickRedirect, true, 7097, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> map = new HashMap<String, String>();

        if (TextUtils.isEmpty(query)) {
            return map;
        }

        // The part after '?' is used only when splitting gives exactly two pieces; for "p?" or a
        // URL with several '?', the whole string, prefix included, is split on '&'.
        if (query.contains("?")) {
            String[] split = query.split("[?]");
            if (split.length == 2) {
                query = split[1];
            }
        }

        String[] splits = query.split("[&]");
        for (String param : splits) {
            // Only pairs with exactly one '=' and text after it are kept: "a=1" is kept, "a=" and
            // "a=b=c" are dropped. Values are decoded with Uri.decode, keys are not, and a
            // repeated key keeps its last value.
            String[] paramSplits = param.split("[=]");
            if (paramSplits.length == 2) {
                map.put(paramSplits[0], Uri.decode(paramSplits[1]));
            }
        }
        return map;
    }

    public static Map<String, String> getUrlParams(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 7098, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        } else {
            return parseParams(url);
        }
    }

    /**
     * 获取出某段url中的path部分
     *
     * @param url url String
     * @return String
     */
    public static String getUrlPath(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 7099, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String temp = url.trim().toLowerCase();
            if (temp.contains("?")) {
                String[] split = temp.split("[?]");
                return temp.length() > 0 && split.length > 1 && split[0] != null ? split[0] : "";
            } else {
                return temp;
            }
        }
    }

    /**
     * 返回 url 中 '?' 之后的参数部分，没有时返回 null
     *
     * @param pageUrl
     * @return
     */
    public static String TruncateUrlPage(String pageUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageUrl}, null, changeQuickRedirect, true, 7100, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            if (pageUrl == null) {
                return null;
            }
            pageUrl = pageUrl.trim();
            String[] strArray = pageUrl.split("[?]"); //注意 这里 ? 号 要进行转义
            // Only the text between the first and second '?' is returned: "p?a=1" gives "a=1" and
            // "p?a?b" gives "a", while "p?", a URL without '?' or a one-character string gives
            // null.
            return pageUrl.length() > 1 && strArray.length > 1 && strArray[1] != null ? strArray[1] : null;
        }
    }

}
