/*
 * Creates Retrofit service proxies that share one OkHttp client with fixed timeouts and basic
 * logging, plus the HttpCall adapter and a Gson converter. createService points every service at
 * one constant gateway base URL and caches the Retrofit instance. It also records the upper-cased
 * host, which getHost returns.
 */
package com.cydetec.decoration.workflow.base.browser.net;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 工厂化处理.统一生成
 */
public class RetrofitServiceFactory {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static String mHost;
    private static Retrofit mRetrofit;

    static {
        HttpService.loggable();
        // This block must stay above mRetrofitBuilder. Static initializers run in textual order,
        // and that builder calls httpClientBuilder.build() once, so settings added later would
        // never reach the client.
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
    }

    private static final Retrofit.Builder mRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(HttpCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientBuilder.build());

    public static <S> S createService(Class<S> serviceClass) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{serviceClass}, null, changeQuickRedirect, true, 6432, new Class[]{Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (S) patchProxyResult.result;
        } else {
            mHost = "gateway.alpha.example".toUpperCase();
            String baseUrl = "https://gateway.alpha.example/";
            // Rebuilt only when no instance exists or the base URL string differs; with the
            // constant URL, the first instance is reused.
            if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
                mRetrofit = mRetrofitBuilder.baseUrl(baseUrl).build();
            }
            return mRetrofit.create(serviceClass);
        }
    }

    /**
     * Null until createService has run at least once.
     */
    public static String getHost() {
        return mHost;
    }
}
