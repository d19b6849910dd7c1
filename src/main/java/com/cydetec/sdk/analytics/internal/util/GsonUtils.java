/*
 * Shares one Gson instance and adds null-tolerant checks and copies for JsonObject.
 */
package com.cydetec.sdk.analytics.internal.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static boolean isEmpty(JsonObject object) {
        // True for null or for an object with no members.
        return object == null || object.size() == 0;
    }

    public static JsonObject deepCopy(JsonObject object) {
        return object == null ? null : object.deepCopy();
    }

    public static Gson getGsonInstance() {
        return GSON;
    }
}
