/*
 * Null-or-blank checks for strings that also treat the literal text "null" as empty. notEmpty is
 * the exact negation of isEmpty, and both defer to PatchProxy first.
 */
package com.ke.base.deviceinfo.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StringUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 465, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (str == null) {
            return true;
        }
        String trim = str.trim();
        // The comparison runs on the trimmed text and is case-sensitive: "  null " counts as
        // empty, but "NULL" does not.
        return trim.length() == 0 || trim.equals("null");
    }

    public static boolean notEmpty(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 466, new Class[]{String.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : !isEmpty(str);
    }
}
