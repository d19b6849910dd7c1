/*
 * Turns event batches or flat maps into a JSON body and hands it to one shared background thread,
 * which POSTs it and then calls the callback. Both postMethod overloads build a string body.
 * enqueue carries it, with optional User-Agent and Authorization values, to the executor, and send
 * makes the blocking HTTP call. The executor is static, so all client instances share one upload
 * queue and uploads run one after another in submission order. Subclasses only choose the
 * constructor arguments.
 */
package com.cydetec.common.dig;

import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Upload client for statistics ("dig") events: POSTs them as JSON to {@link DigConfig#getServerType()}
 * on a background thread and reports the outcome to the callback (which may be null).
 */
public abstract class DigApiClient {
    private static final String TAG = "DigApiClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One daemon thread serves all instances, so uploads never run in parallel and a pending queue
     * never keeps the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dig-upload");
        t.setDaemon(true);
        return t;
    });

    protected final DigConfig mConfig;
    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();

    /**
     * Interceptors are added as application interceptors in list order, skipping a null list or
     * null entries. The 10-second connect, read and write timeouts bound how long one upload can
     * hold the single upload thread.
     */
    protected DigApiClient(List<Interceptor> interceptors, DigConfig config) {
        mConfig = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        mClient = builder.build();
    }

    /**
     * Sends the events with the request-level params: {params..., "list": [events]}.
     */
    public void postMethod(List<DigPostItemData> items, DigCallBack callBack, DigParams params) {
        // A null params becomes an empty DigParams, so fillDeviceParams below never gets null; a
        // caller's object is filled in place.
        DigParams digParams = params == null ? new DigParams() : params;
        MySensorsDataAPI.getInstance().fillDeviceParams(digParams);
        // Gson writes only non-transient fields and omits nulls, so userAgent and token stay out
        // of the body and are passed separately for the headers.
        JsonObject body = mGson.toJsonTree(digParams).getAsJsonObject();
        JsonArray list = new JsonArray();
        if (items != null) {
            for (DigPostItemData item : items) {
                list.add(mGson.toJsonTree(item));
            }
        }
        // For example, params with channel "a" and two items give {"c":"a", device fields...,
        // "list":[{...},{...}]}; null items still send an empty list.
        body.add("list", list);
        enqueue(body.toString(), digParams.getUserAgent(), digParams.getToken(), callBack);
    }

    /**
     * Sends one event given as a flat map of keys.
     */
    public void postMethod(Map<String, String> data, DigCallBack callBack) {
        JsonObject body = new JsonObject();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                body.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // The "userAgent" entry stays in the body and also becomes the User-Agent header; this
        // overload never sends an Authorization header.
        enqueue(body.toString(), data == null ? null : data.get("userAgent"), null, callBack);
    }

    private void enqueue(final String json, final String userAgent, final String token, final DigCallBack callBack) {
        // Both success and error run on the upload thread, not on the caller's thread.
        EXECUTOR.execute(() -> {
            try {
                send(json, userAgent, token);
                if (callBack != null) {
                    callBack.success();
                }
            } catch (Throwable e) {
                // Catching Throwable keeps one failing upload from killing the shared thread; a
                // missing URL, a network error or a non-2xx answer all end here.
                if (mConfig != null && mConfig.isPrintLogCat()) {
                    Log.w(TAG, "dig upload failed: " + e);
                }
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        });
    }

    /**
     * Blocking, and reached only from the upload thread through enqueue. A null config or empty
     * URL throws before any request is built, which is why the later isPrintLogCat call can rely
     * on mConfig.
     */
    protected void send(String json, String userAgent, String token) throws IOException {
        String url = mConfig == null ? null : mConfig.getServerType();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no dig server configured");
        }
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (!TextUtils.isEmpty(userAgent)) {
            request.header("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(token)) {
            request.header("Authorization", token);
        }
        if (mConfig.isPrintLogCat()) {
            Log.d(TAG, "POST " + url + " " + json);
        }
        // try-with-resources closes the response so its connection is released; only a 2xx code
        // counts as success, and the body is never read.
        try (Response response = mClient.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("dig server answered " + response.code());
            }
        }
    }
}
