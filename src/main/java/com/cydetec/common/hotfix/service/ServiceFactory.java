/*
 * Creates Retrofit services for the hot-fix server. It reuses one Retrofit instance while the
 * host's debug flag stays the same, and rebuilds it with a fresh OkHttp client when the flag
 * flips.
 */
package com.cydetec.common.hotfix.service;

import com.cydetec.common.hotfix.LJHotFixSdk;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the hot-fix server's Retrofit services: the release server, or the test server when the
 * host declares a debug build (the same switch HotFixStatistic uses for its collector).
 */
public class ServiceFactory {
    static final String RELEASE_URL = "https://hotfix.example/";
    static final String DEBUG_URL = "http://test.hotfix.example/";

    /**
     * Read and replaced only under the class lock of createService.
     */
    private static Retrofit sRetrofit;

    public static synchronized <S> S createService(Class<S> serviceClass) {
        String baseUrl = LJHotFixSdk.getDependency().isDebug() ? DEBUG_URL : RELEASE_URL;
        // Comparing base URLs detects a debug-flag change since the previous call; otherwise the
        // existing instance and its client are reused.
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(HttpCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // A new service proxy is returned on every call; only the Retrofit instance is shared.
        return sRetrofit.create(serviceClass);
    }
}
