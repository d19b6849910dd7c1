/*
 * Adapts Gson to the dynamic-view library's JSON callback, so parsing and serialization share one
 * Gson instance created in the constructor.
 */
package com.cydetec.sdk.chatui.init.dv;

import com.bk.dynamic.util.JsonUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AppJsonProcess implements JsonUtils2.ModuleCallback {

    Gson mGson;
    public AppJsonProcess() {
        mGson = new Gson();
    }

    /**
     * TypeToken builds the full List<classType> type, so parseArray(json, Foo.class) yields a
     * List<Foo> rather than a list of raw maps.
     */
    @Override
    public <T> List<T> parseArray(String content, Class<T> classType) {
        // Element type must be passed explicitly, T is erased at runtime
        return mGson.fromJson(content, TypeToken.getParameterized(List.class, classType).getType());
    }

    @Override
    public <T> T parse(String content, Class<T> classType) {
        return mGson.fromJson(content,classType);
    }

    @Override
    public String toJson(Object t) {
        return mGson.toJson(t);
    }
}
