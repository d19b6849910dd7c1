/*
 * Fetches A/B test flags over HTTP, stores them in shared preferences with an expiry time, and
 * hands them back as string maps. init must run first: it stores the application context, config
 * and callback and builds the Retrofit service that fetchFlags uses. getFlags reads the stored
 * expiry, starts an asynchronous fetch when it has passed, and returns whatever is stored right
 * now without waiting. The fetch result reaches the caller only through FlagsCallback on the main
 * thread. All state is static and shared, and the requesting flag stops a second fetch from
 * starting while one is outstanding.
 */
package com.cydetec.common.abtest.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.abtest.AbTestConfig;
import com.cydetec.common.abtest.FlagsCallback;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ABTest的管理器,主要用于处理ABTest的网络请求 预处理,缓存
 */
public class AbTestFetcher {
    /**
     * Every guarded method first asks PatchProxy.proxy; when the result reports isSupported, the
     * method returns that result (or simply returns) and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = AbTestFetcher.class.getSimpleName();

    /**
     * Application context set by init; getCachedFlags returns an empty map while this is still
     * null.
     */
    private static Context sContext;
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    /**
     * True from the moment fetchFlags starts a request until the response, error or
     * synchronous-exception path clears it; fetchFlags returns early while it is set.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);

    private static FlagsService flagsService;
    private static AbTestConfig config;
    private static FlagsCallback callback;

    /**
     * Used both to write the cached flags and to read them back; pretty printing makes the stored
     * JSON span several lines, and serializeNulls keeps null flag values in it.
     */
    private static Gson sGson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .setPrettyPrinting()
            .create();

    /**
     * Shared builder: init sets the base URL and client on it each time, so a later init replaces
     * the service used by later fetches.
     */
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(HttpCallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(sGson));

    /**
     * Sets what a fetch needs: the context for the cache, the query config, the callback and the
     * flag service at baseUrl.
     */
    public static void init(Context context, AbTestConfig abTestConfig, FlagsCallback flagsCallback, String baseUrl) {
        // Keeps the application context rather than the one passed in, so the static reference
        // does not hold on to an Activity.
        sContext = context.getApplicationContext();
        config = abTestConfig;
        callback = flagsCallback;
        // Retrofit rejects a base URL whose path does not end in a slash, so init throws for such
        // a value; sample/v2/flags is resolved relative to it.
        flagsService = retrofitBuilder.baseUrl(baseUrl).client(httpClientBuilder.build()).build().create(FlagsService.class);
    }

    /**
     * Starts one asynchronous request built from the current config; the flags are not returned
     * here but written to the cache and passed to the callback when the request ends.
     */
    private static void fetchFlags() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (requesting.get()) {
            Log.d(TAG, "fetchABTestFlagsDirectly>>is requesting ,please wait!");
            return;
        }
        // Set before building params and subscribing, so a second call arriving meanwhile sees the
        // request as in progress.
        requesting.set(true);
        final Map<String, Object> params = buildQueryParams();

        try {
            // The network call runs on the io scheduler and the subscriber methods run on the
            // Android main thread, so cache writes and the callback happen there; toSingle
            // delivers exactly one response or an error.
            flagsService.requestFlags(params)
                    .toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<AbTestResponse>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(AbTestResponse response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 3371, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Log.d(TAG, "onError: " + error.getMessage());
                            try {
                                // A failed request still reports to the callback, with whatever
                                // getCachedFlags returns, which is an empty map if the stored
                                // expiry has passed.
                                if (callback != null) {
                                    callback.onFlagsReady(getCachedFlags());
                                }
                            } finally {
                                requesting.set(false);
                            }
                        }

                        // For every outcome except a null response the callback receives
                        // getCachedFlags, and requesting is cleared in the finally block.
                        public void handleResponse(AbTestResponse response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3370, new Class[]{AbTestResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A null response clears the flag without calling the callback.
                            if (response == null) {
                                requesting.set(false);
                                return;
                            }
                            try {
                                // Only code 0 replaces the cache; any other code leaves the
                                // previous flags and expiry untouched and logs the server message.
                                if (response.code == 0) {
                                    String strPretty = sGson.toJson(response.flags);
                                    Log.d(TAG, "value code=" + response.code + " flag=" + strPretty);
                                    // Expiry in epoch milliseconds: with the default 1800 seconds
                                    // and now = 1,000,000 ms, expireAt = 1,000,000 + 1800 × 1000 =
                                    // 2,800,000. The 1000L keeps the product in long arithmetic.
                                    long expireAt = System.currentTimeMillis() + getExpireTime() * 1000L;
                                    PreferenceStore.putString(sContext, "flags", strPretty, "abtest_preferences");
                                    PreferenceStore.putLong(sContext, "expire", expireAt, "abtest_preferences");
                                    if (callback != null) {
                                        callback.onFlagsReady(getCachedFlags());
                                    }
                                } else {
                                    Log.d(TAG, "value code=" + response.code + " message=" + response.message);
                                    if (callback != null) {
                                        callback.onFlagsReady(getCachedFlags());
                                    }
                                }
                            } finally {
                                requesting.set(false);
                            }
                        }
                    });
        } catch (Throwable e) {
            // Covers an exception thrown while building or subscribing; it reports to the callback
            // and clears requesting just like the onError path.
            Log.w(TAG, "exception: " + e.getMessage());
            try {
                if (callback != null) {
                    callback.onFlagsReady(getCachedFlags());
                }
            } finally {
                requesting.set(false);
            }
        }
    }

    /**
     * Lifetime in seconds from the config; a missing config gives 0 and a negative value is
     * clamped to 0, so the new expiry equals the write time and lapses a millisecond later.
     */
    private static int getExpireTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3361, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (config == null) {
            return 0;
        }
        int expire = config.getExpire();
        return expire >= 0 ? expire : 0;
    }

    /**
     * String values that are null or empty are left out, while both booleans are always sent. With
     * default AbTestConfig values and empty uuid and udid, the map holds client=app, os=android,
     * login=false, allow_user_param=true, and device_brand when the brand is non-empty.
     */
    private static Map<String, Object> buildQueryParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3362, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (config != null) {
            putStringParam("uuid", config.getUuid(), params);
            putStringParam("ucid", config.getUcid(), params);
            putStringParam("udid", config.getUdid(), params);
            putStringParam("cydetec_device_id", config.getDeviceId(), params);
            putStringParam("phone", config.getPhone(), params);
            putStringParam("city_code", config.getCityCode(), params);
            putStringParam("business", config.getBusiness(), params);
            putStringParam("client", config.getClient(), params);
            putStringParam("app_version", config.getAppVersion(), params);
            putStringParam("device_brand", config.getDeviceBrand(), params);
            putStringParam("os", config.getOs(), params);
            putStringParam("browser", config.getBrowser(), params);
            putBooleanParam("login", config.isLogin(), params);
            putStringParam("exp_key", config.getExpKey(), params);
            putBooleanParam("allow_user_param", config.isAllowUserParam(), params);
        }

        return params;
    }

    private static void putStringParam(String key, String value, Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{key, value, params}, null, changeQuickRedirect, true, 3363, new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for null as well as "", so either one drops the key.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static void putBooleanParam(String key, boolean value, Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), params}, null, changeQuickRedirect, true, 3364, new Class[]{String.class, Boolean.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        params.put(key, value);
    }

    /**
     * Returns the stored flags, parsed, even when they have expired; in that case it first starts
     * a fetch whose result arrives later through the callback. With nothing stored, expire reads
     * as 0, so the first call after install starts a fetch.
     */
    public static Map<String, String> getFlags() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3365, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        long expire = PreferenceStore.getLong(sContext, "expire", 0, "abtest_preferences");
        long now = System.currentTimeMillis();
        boolean expired = (now > expire);

        Log.i(TAG, "getABTestFlags>>now:" + now + ";expire:" + expire + ";expired:" + expired);
        if (expired) {
            // A fetch already in progress makes this call return without requesting again.
            fetchFlags();
        }
        // "{}" is the default when nothing is stored, which parses to an empty map.
        String cachedFlags = PreferenceStore.getString(sContext, "flags", "{}", "abtest_preferences");
        if (TextUtils.isEmpty(cachedFlags)) {
            return Collections.emptyMap();
        }
        return parseFlags(cachedFlags);
    }

    /**
     * Malformed JSON is caught and yields an empty map; an entry whose conversion throws is
     * skipped while the others are kept.
     */
    private static Map<String, String> parseFlags(String cachedFlags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cachedFlags}, null, changeQuickRedirect, true, 3366, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> ret = new HashMap<>();
        try {
            // Gson reads JSON numbers into Object as Double, so a stored 1 comes back as "1.0"
            // through toStringValue; strings pass through unchanged.
            Map<String, Object> rawFlags = sGson.fromJson(cachedFlags, new TypeToken<Map<String, Object>>() {
            }.getType());

            if (rawFlags != null) {
                for (Map.Entry<String, Object> kv : rawFlags.entrySet()) {
                    try {
                        ret.put(kv.getKey(), AbTestFetcher.toStringValue(kv.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    /**
     * Like getFlags but never fetches: it returns an empty map when init has not run or the stored
     * expiry has passed, otherwise the parsed cache. ABTestClient uses it before init, and the
     * fetch paths use it as the callback argument.
     */
    public static Map<String, String> getCachedFlags() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3367, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (sContext == null) {
            Log.e(TAG, "getCacheABTestFlags>>sContext is null ,return emptyMap");
            return Collections.emptyMap();
        }
        // Check expire
        long expire = PreferenceStore.getLong(sContext, "expire", 0, "abtest_preferences");
        long now = System.currentTimeMillis();
        boolean expired = (now > expire);

        Log.i(TAG, "getCacheABTestFlags>>now:" + now + ";expire:" + expire + ";expired:" + expired);
        if (expired) {
            return Collections.emptyMap();
        }

        String cachedFlags = PreferenceStore.getString(sContext, "flags", "{}", "abtest_preferences");
        if (TextUtils.isEmpty(cachedFlags)) {
            return Collections.emptyMap();
        }
        return parseFlags(cachedFlags);
    }

    /**
     * Strings keep their raw text; any other value, such as a number, boolean, list or nested
     * object, is re-serialized as pretty-printed JSON, and null becomes "null".
     */
    private static String toStringValue(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 3368, new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        return sGson.toJson(obj);
    }

    interface FlagsService {

        /**
         * encoded = true tells Retrofit the keys and values are already URL-encoded, so they go
         * into the query string as given.
         */
        @GET("sample/v2/flags")
        Observable<AbTestResponse> requestFlags(@QueryMap(encoded = true) Map<String, Object> params);
    }
}
