/*
 * Null-tolerant string checks that treat null like an empty string.
 */
package com.cydetec.common.vr.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 字符串处理工具类
 */
public class StringUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 去除字符串两端空格
     *
     * @param str 待处理字符串
     */
    public static String trim(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5906,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Never returns null: "  ab " becomes "ab" and null becomes an empty string.
        return str != null ? str.trim() : "";
    }

    /**
     * 判断是否字符串是否为null或为空
     * @return boolean
     */
    public static boolean isBlanks(String str){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5912,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Whitespace-only input counts as blank, so "   " and null both return true while " a "
        // returns false.
        return str == null || "".equals(str.trim());
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
