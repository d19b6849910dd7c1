/*
 * Wraps a single shared Gson instance for turning JSON text into objects and objects into JSON.
 * getData trims the input with CommonUtils.trim, logs any parse error and returns null, so callers
 * must null-check. ObjectToJsonStr lets errors propagate. Both defer to a PatchProxy patch when
 * one handles the call.
 */
package com.cydetec.decoration.workflow.base.utils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GsonUtils2 {
    private static final String TAG = GsonUtils2.class.getSimpleName();

    /**
     * Public and reassignable, so replacing it changes the behaviour of both methods; Gson
     * instances can be shared across threads.
     */
    public static Gson mGson = new Gson();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据序列化的json串，和传入的class信息
     * 得到 反序列化后的 实体类信息
     *
     * @param json json序列化串
     * @param type 反序列化后的类信息
     * @return 反序列化后的实体类
     */
    @SuppressWarnings("unchecked")
    public static <T> T getData(String json, Class<T> type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, type}, null, changeQuickRedirect, true, 6788, new Class[]{String.class, Class.class}, Object.class);
        if (!result.isSupported) {
            T data = null;
            try {
                data = mGson.fromJson(CommonUtils.trim(json), type);
            } catch (Exception e) {
                LogUtils.e(TAG, "getData error msg is " + e.getMessage());
            }
            // Null whenever parsing throws; Gson also returns null for empty input.
            return data;
        } else {
            return (T) result.result;
        }
    }

    /**
     * 将对象序列化为json串
     */
    public static String ObjectToJsonStr(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, null, changeQuickRedirect, true, 6793, new Class[]{Object.class}, String.class);
        if (!result.isSupported) {
            // With a default Gson, null fields are omitted from the output and a null argument
            // gives the text null.
            return mGson.toJson(o);
        } else {
            return (String) result.result;
        }
    }

}
