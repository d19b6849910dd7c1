/*
 * Static pass-throughs with no logic of their own. All behaviour, including what null or bad input
 * gives, comes from GsonUtils3.
 */
package com.ke.live.utils;

import com.cydetec.decoration.workflow.base.utils.GsonUtils3;

/**
 * JSON to and from objects for the live module, through the app's {@link GsonUtils3}: a null, empty or
 * unreadable text gives null.
 */
public class GsonUtils {

    public static <T> T getData(String json, Class<T> clazz) {
        return GsonUtils3.getData(json, clazz);
    }

    public static String toJson(Object object) {
        return GsonUtils3.toJson(object);
    }
}
