/*
 * Splits a URL's query string into a map of parameter names to values. getUrlParams takes the text
 * after the '?' through TruncateUrlPage and hands it to parseParams, returning an empty map when
 * there is no query.
 */
package com.cydetec.common.vr.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static Map<String, String> getUrlParams(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 6000,
                new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        Map<String, String> map = new HashMap<String, String>();
        url = TruncateUrlPage(url);
        if (url == null) {
            return map;
        }
        return parseParams(url);
    }

    private static Map<String, String> parseParams(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 6003,
                new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        // Empty segments, as from "&&", split to a single empty string and are skipped below; for
        // "x=a=b" only "a" is stored as the value.
        String[] arrSplit = url.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");

            if (arrSplitEqual.length > 1) {
                map.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    map.put(arrSplitEqual[0], "");
                }
            }
        }
        return map;
    }

    /**
     * Only the text between the first and second '?' is returned: "a?x=1" gives "x=1", while "a?"
     * splits to one piece because split drops trailing empty strings, giving null.
     */
    private static String TruncateUrlPage(String strURL) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strURL}, null, changeQuickRedirect, true, 6004,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String strAllParam = null;
        if (null == strURL) {
            return null;
        }
        strURL = strURL.trim();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null) {
            strAllParam = arrSplit[1];
        }

        return strAllParam;
    }

}
