/*
 * Builds Retrofit API proxies for the VR server, with Gson for bodies and RxJava call adapters.
 * init chooses the environment and drops the cached Retrofit. createApi rebuilds it whenever it is
 * missing or the base URL has changed, for example after the stored server setting changes. An
 * interceptor adds the host's token and cookie from InitSdk to each request as it is sent, so they
 * need not exist when the client is built. Both public mutators are synchronized on the single
 * instance.
 */
package com.cydetec.common.vr.net;

import android.text.TextUtils;

import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.decoration.workflow.base.net.serverselect.SP;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the VR server (answers as rx.Observable). init(mode) picks the environment: 1 online,
 * 3 test. As for the IM API, a server stored through the app's server setting takes precedence. The
 * host's token and cookie (VrJsBridgeCallBack) ride along on every request.
 */
public class NetManager {
    public static final int MODE_ONLINE = 1;
    public static final int MODE_TEST = 3;

    static final String HOST_ONLINE = "https://vr-api.decor.example/";
    static final String HOST_TEST = "http://test-vr-api.decor.example/";

    private static final NetManager sInstance = new NetManager();

    /**
     * Any mode other than MODE_TEST selects the online host.
     */
    private int mMode = MODE_ONLINE;
    private Retrofit mRetrofit;
    private String mBaseUrl;

    public static NetManager getInstance() {
        return sInstance;
    }

    public synchronized void init(int mode) {
        mMode = mode;
        // Makes the next createApi rebuild for the new environment.
        mRetrofit = null;
    }

    public synchronized <T> T createApi(Class<T> api) {
        String baseUrl = baseUrl();
        // baseUrl is read on every call, so a changed stored server takes effect without calling
        // init.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws java.io.IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // Headers are looked up per request; an empty token or cookie is left
                            // out instead of being sent blank.
                            if (InitSdk.sVrJsBridgeCallBack != null) {
                                String token = InitSdk.sVrJsBridgeCallBack.getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    // header replaces any Authorization header the API method
                                    // already set.
                                    builder.header("Authorization", token);
                                }
                                String cookie = InitSdk.sVrJsBridgeCallBack.getCookie();
                                if (!TextUtils.isEmpty(cookie)) {
                                    builder.header("Cookie", cookie);
                                }
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mBaseUrl = baseUrl;
        }
        return mRetrofit.create(api);
    }

    private String baseUrl() {
        String stored = null;
        try {
            // Any failure reading the stored server falls back to the mode's host.
            stored = SP.getPublic().getString(SP.server);
        } catch (Exception ignored) {
            // no stored setting readable: the environment's host
        }
        if (!TextUtils.isEmpty(stored)) {
            return stored.endsWith("/") ? stored : stored + "/";
        }
        return mMode == MODE_TEST ? HOST_TEST : HOST_ONLINE;
    }
}
