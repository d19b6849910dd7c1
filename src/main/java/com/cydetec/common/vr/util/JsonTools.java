/*
 * Thin JSON conversion helpers over a shared Gson instance, with each call first offered to a
 * Robust PatchProxy hook.
 */
package com.cydetec.common.vr.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JsonTools {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson instances are thread-safe, so one default-configured instance serves every caller.
     */
    private static final Gson sGson = new Gson();
    private static final Gson sPrettyGson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, classOfT}, null, changeQuickRedirect, true, 5816,
                new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            // Unchecked cast; because T is erased, a patched result of the wrong type fails only
            // where the caller uses it as T.
            return (T) result.result;
        }
        // A null json string yields null, and malformed JSON makes Gson throw JsonSyntaxException.
        return sGson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 5824,
                new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return sGson.toJson(object);
    }
}
