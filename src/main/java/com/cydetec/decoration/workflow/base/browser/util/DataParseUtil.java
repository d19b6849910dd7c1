/*
 * Parses JSON with one shared Gson that applies IgnoreStrategy, and turns syntax errors into null
 * results instead of exceptions. fromJsonList goes through fromJson with an array type, then
 * copies the elements into a list.
 */
package com.cydetec.decoration.workflow.base.browser.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.decoration.workflow.base.browser.gson.IgnoreStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataParseUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable, but sGson is created from it once at class load, so later changes to
     * this builder do not affect sGson.
     */
    public static final GsonBuilder gsonBuilder = new GsonBuilder().setExclusionStrategies(new IgnoreStrategy());

    public static final Gson sGson = gsonBuilder.create();

    public static <T> T fromJson(String jsonString, Class<T> tClass) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{jsonString, tClass}, null, changeQuickRedirect, true, 6433, new Class[]{String.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        try {
            // Only JsonSyntaxException is caught here; for a null input, Gson itself returns null.
            return sGson.fromJson(jsonString, tClass);
        } catch (JsonSyntaxException e) {
            LogUtil.e("DataParseUtil", e.toString());
            return null;
        }
    }

    /**
     * 将 JSON 数组解析为列表，为空时返回 null
     */
    public static <T> List<T> fromJsonList(String jsonString, Class<T[]> tClass) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{jsonString, tClass}, null, changeQuickRedirect, true, 6435, new Class[]{String.class, Class.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Example: "[1,2]" with Integer[].class gives [1, 2], while "[]" or malformed text gives
        // null.
        T[] array = fromJson(jsonString, tClass);
        if (array == null || array.length == 0) {
            return null;
        }
        // Copied into an ArrayList so callers get a resizable list rather than the fixed-size view
        // from Arrays.asList.
        List<T> dataList = new ArrayList<>();
        dataList.addAll(Arrays.asList(array));
        return dataList;
    }
}
