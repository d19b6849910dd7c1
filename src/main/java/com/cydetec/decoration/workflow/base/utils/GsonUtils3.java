/*
 * Serializes objects with one shared Gson instance. getData trims the input through CommonUtils
 * before parsing, and it returns null on any parse failure.
 */
package com.cydetec.decoration.workflow.base.utils;

import com.google.gson.Gson;

public class GsonUtils3 {

    private static Gson mGson = new Gson();

    public static String toJson(Object obj) {
        return mGson.toJson(obj);
    }

    public static <T> T getData(String data, Class<T> clazz) {
        T t = null;
        try {
            t = mGson.fromJson(CommonUtils.trim(data), clazz);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return t;
    }

}
