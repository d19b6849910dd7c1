/*
 * Issues blocking GET requests that carry a shared header set, per-request auth headers and an MD5
 * signature, then parses the JSON body. getJson parses the URL's query, and addAuthHeaders copies
 * the shared headers and adds the provider values and a timestamp. signHeaders then builds the
 * signature from those values and the query, and applyHeaders writes the non-empty pairs onto the
 * request. DynamicManager.init2 sets the shared headers and provider once, and every request reads
 * them.
 */
package com.bk.dynamic;

import android.net.Uri;
import android.text.TextUtils;

import com.bk.dynamic.api.AuthProvider;
import com.bk.dynamic.util.JsonUtils2;
import com.bk.dynamic.util.Logger;
import com.bk.dynamic.util.Md5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NetHelper {

    /**
     * Shared across requests and never changed per request; addAuthHeaders works on a clone.
     */
    private final HashMap<String, String> headers = new HashMap<>();

    private OkHttpClient client;
    private AuthProvider headerProvider;

    private NetHelper() {
        client = new OkHttpClient();
    }

    public static NetHelper getInstance() {
        return SingletonHolder.sInstance;
    }

    public void setHeaderProvider(AuthProvider authProvider) {
        this.headerProvider = authProvider;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * execute() blocks the calling thread until the response arrives. The result is null for a
     * non-2xx status or any exception, including a parse failure in JsonUtils2, so callers cannot
     * tell these cases apart.
     */
    public <T> T getJson(String url, Class<T> clzz) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Map<String, String> queryParams = parseQueryParams(url);
        addAuthHeaders(builder, queryParams);
        Request request = builder.build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String json = response.body().string();
                return JsonUtils2.parse(json, clzz);
            }
        } catch (IOException ex) {
            Logger.log("NetHelper", ex.getMessage());
        } catch (Exception ex) {
            Logger.log("NetHelper", ex.getMessage());
        }

        return null;
    }

    /**
     * Empty keys and values are dropped, so a query like a=&id=7 signs only id. For a repeated
     * key, getQueryParameter yields its first value.
     */
    private Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();

        Uri uri = Uri.parse(url);
        Set<String> set = uri.getQueryParameterNames();

        String key;
        String value;
        for (String s : set) {
            key = s;
            value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }

        return params;
    }

    private void addAuthHeaders(Request.Builder builder, Map<String, String> queryParams) {

        // Cloning keeps one request's token, timestamp and signature out of the shared map.
        Map<String, String> headers = (Map<String, String>) this.headers.clone();
        if (headerProvider != null) {
            headers.put("Cydetec-Access-Token", headerProvider.getToken());
            headers.put("User-Agent", headerProvider.getUA());
            headers.put("Cydetec-Device-Id", headerProvider.getDeviceId());
            Map<String, String> extHeaders = headerProvider.getExtHeaders();
            if (extHeaders != null) {
                headers.putAll(extHeaders);
            }
        }
        // The timestamp is in seconds, not milliseconds, and is set before signing because
        // signHeaders reads it from this map.
        headers.put("Cydetec-Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        headers.put("Cydetec-Signature", signHeaders(headers, queryParams));

        applyHeaders(builder, headers);
    }

    /**
     * Sorts the three fixed header names together with the query names in plain String order,
     * joins them as key=value with &, and returns the MD5 of that text. Example: for query id=7
     * the three capitalised header names sort ahead of id, so their three pairs come first and
     * id=7 comes last. A missing header value is appended as the text null.
     */
    private String signHeaders(Map<String, String> headers, Map<String, String> queryParams) {

        List<String> headerKeys = new ArrayList<>();
        headerKeys.add("Cydetec-Access-Token");
        headerKeys.add("Cydetec-Device-Id");
        headerKeys.add("Cydetec-Timestamp");
        headerKeys.addAll(queryParams.keySet());
        Collections.sort(headerKeys);

        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String key : headerKeys) {
            if (i > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            if ("Cydetec-Access-Token".equals(key)
                    || "Cydetec-Device-Id".equals(key)
                    || "Cydetec-Timestamp".equals(key)) {
                sb.append(headers.get(key));
            } else {
                sb.append(queryParams.get(key));
            }
            i++;
        }

        String text = sb.toString();
        String sign = Md5Util.md5(text);
        Logger.log("NetHelper", sign);

        return sign;
    }

    /**
     * Empty names or values are skipped, and header() replaces any value already set for that
     * name.
     */
    private void applyHeaders(Request.Builder builder, Map<String, String> map) {

        Set<String> keys = map.keySet();

        String key;
        String value;
        for (String s : keys) {
            key = s;
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            value = map.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            builder.header(key, value);
        }
    }

    /***
     * Holder类只有被调用的时候，类中的静态变量才会被初始化，单例类对象也就创建了
     */

    private static class SingletonHolder {
        private static NetHelper sInstance = new NetHelper();
    }
}
