/*
 * Gson wrappers whose Gson instances are built once and shared. toJson and toPrettyJsonString turn
 * a null object into null rather than the text "null". fromJson hands its input straight to Gson.
 */
package com.cydetec.sdk.push.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson helpers of the push SDK (also used by the app to hand IM pushes on as JSON).
 */
public class JsonTools {
    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static String toPrettyJsonString(Object object) {
        return object == null ? null : PRETTY.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
