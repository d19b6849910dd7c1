/*
 * Serializes any object to a JSON string using one Gson instance that is created when the class
 * loads and shared by all calls.
 */
package com.cydetec.jglive.util;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JsonUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Gson mGson = new Gson();

    public static String toJson(Object src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 10106,
                new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Gson writes a null src as the text "null".
        return mGson.toJson(src);
    }
}
