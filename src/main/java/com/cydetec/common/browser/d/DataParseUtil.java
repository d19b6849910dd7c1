/*
 * Wraps a shared Gson instance for parsing JSON into objects or lists. Parse errors are logged and
 * turned into null results instead of being thrown.
 */
package com.cydetec.common.browser.d;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.browser.gson.IgnoreStrategy;
import com.cydetec.common.utils.base.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataParseUtil {
    /**
     * Fields matched by IgnoreStrategy are skipped both when parsing and when writing JSON.
     */
    public static final GsonBuilder gsonBuilder = new GsonBuilder().setExclusionStrategies(new IgnoreStrategy());
    public static final Gson sGson = gsonBuilder.create();

    /**
     * 解析json数据
     *
     * @param cls  类名
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            // Only JsonSyntaxException is caught, and it makes the method return null. Any other
            // exception from Gson still reaches the caller.
            t = sGson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            LogUtil.e("DataParseUtil", e.toString());
        }

        return t;
    }

    /**
     * json数据转化为集合类型的数据
     *
     * @param json     json数据
     * @param cls      类名
     */
    public static <T> List<T> toList(String json, Class<T[]> cls) {
        T[] array = fromJson(json, cls);
        // A failed parse and an empty array both return null, not an empty list, so callers must
        // check for null.
        if (array == null || array.length == 0) {
            return null;
        }

        // Copied into an ArrayList so the result can grow, unlike the fixed-size view that
        // Arrays.asList returns.
        List<T> list = new ArrayList<>();
        list.addAll(Arrays.asList(array));
        return list;
    }

}
