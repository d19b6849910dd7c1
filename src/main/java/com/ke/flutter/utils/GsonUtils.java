/*
 * Wraps one shared Gson instance for converting between Java objects, JSON strings and Gson
 * JsonElement trees. That instance writes null fields as JSON null. It lives in a nested holder
 * class, so it is created the first time a method reads it and is then reused. deepCopy serializes
 * an element to a string and parses it back. combineJsonObject merges two objects into a new one
 * in which the second object's keys win. Every static method except getGsonInstance starts with a
 * PatchProxy guard.
 */
package com.ke.flutter.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson工具类
 *
 */

public class GsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static class GsonInstanceHolder {
        /**
         * serializeNulls writes a null field as "name":null instead of leaving it out.
         */
        static Gson sInstance = new GsonBuilder().serializeNulls().create();
    }

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private GsonUtils() {
    }


    /**
     * 获取Gson的实例
     *
     * @return Gson的实例
     */
    public static Gson getGsonInstance() {
        // Returns the same instance on every call, so all callers share its null-serializing
        // configuration.
        return GsonInstanceHolder.sInstance;
    }

    /**
     * 将Java对象转化为json字符串
     *
     * @param object 需要转换的Java对象
     * @return json字符串
     */
    public static String toJsonString(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 804, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Gson turns a null object into the string "null".
        return GsonInstanceHolder.sInstance.toJson(object);
    }

    /**
     * 将json字符串转化为Java对象
     *
     * @param jsonString json字符串
     * @param tClass     Java对应的class
     * @return 转换后的Java对象
     */
    public static <T> T toObject(String jsonString, Class<T> tClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonString, tClass}, null, changeQuickRedirect, true, 805, new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Both null and "" return null without reaching Gson.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // JSON that does not fit tClass makes Gson throw JsonSyntaxException, which is not caught
        // here.
        return GsonInstanceHolder.sInstance.fromJson(jsonString, tClass);
    }

    /**
     * 深度拷贝一个Json对象
     *
     * @param jse 原Json对象
     * @param <T> Json的具体类型
     * @return 拷贝后的Json对象
     */
    @SuppressWarnings("unchecked")
    public static <T extends JsonElement> T deepCopy(T jse) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jse}, null, changeQuickRedirect, true, 806, new Class[]{JsonElement.class}, JsonElement.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (jse == null) {
            return null;
        }
        // The round trip goes through toJsonString and is parsed back as the element's runtime
        // class. For example, {"a":[1]} comes back as a new JsonObject with its own JsonArray, so
        // editing the copy leaves the source unchanged.
        return (T) GsonInstanceHolder.sInstance.fromJson(GsonUtils.toJsonString(jse), jse.getClass());
    }

    public static boolean isEmpty(JsonObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 807, new Class[]{JsonObject.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An object whose keys all hold JSON null still counts as non-empty, because those entries
        // are in entrySet.
        return jsonObject == null || jsonObject.entrySet().isEmpty();
    }


    public static JsonObject combineJsonObject(JsonObject a, JsonObject b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 808, new Class[]{JsonObject.class, JsonObject.class}, JsonObject.class);
        if (proxyResult.isSupported) {
            return (JsonObject) proxyResult.result;
        }
        // When one argument is null, the other is returned as is, not copied, so later edits to
        // the result change that argument.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // 当json基本类型相同时，b替换a，b追加到a
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> next : a.entrySet()) {
            result.add(next.getKey(), next.getValue());
        }
        // b's entries are added second, so a shared key takes b's value. For example,
        // a={"x":1,"y":2} and b={"y":3} give {"x":1,"y":3}. The values are the same JsonElement
        // objects, not copies.
        for (Map.Entry<String, JsonElement> next : b.entrySet()) {
            result.add(next.getKey(), next.getValue());
        }
        return result;
    }

    public static <T> T jsonObjectToBean(JsonElement jsonObject, Class<T> t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, t}, null, changeQuickRedirect, true, 809, new Class[]{JsonElement.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Binds the tree straight to the class without going through a string.
        return GsonInstanceHolder.sInstance.fromJson(jsonObject, t);
    }


    /**
     * Overload that takes a Type, for generic targets such as the type from a Gson TypeToken.
     */
    public static <T> T jsonObjectToBean(JsonElement jsonObject, Type t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, t}, null, changeQuickRedirect, true, 810, new Class[]{JsonElement.class, Type.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return GsonInstanceHolder.sInstance.fromJson(jsonObject, t);
    }

}
