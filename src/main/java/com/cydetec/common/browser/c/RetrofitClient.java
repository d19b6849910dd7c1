/*
 * Builds Retrofit service proxies that share one OkHttp client. A static block sets the timeouts
 * and basic request logging once, and createService caches one Retrofit instance. createService
 * also records the host that getHost returns, so getHost gives null until createService has run at
 * least once.
 */
package com.cydetec.common.browser.c;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitClient {

    /**
     * Configured only in the static block, and then built once into the client shared by every
     * Retrofit instance.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static final Retrofit.Builder mRetrofitBuilder;
    private static Retrofit mRetrofit;
    private static String mHost;

    static  {
        HttpService.loggable();
        // The connect and write timeouts are 10 seconds and the read timeout is 20 seconds.
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));

        mRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    public static <S> S createService(Class<S> serviceClass) {
        // This is overwritten with the same uppercased host on every call.
        mHost = "gateway.example".toUpperCase();
        // The cached instance is rebuilt only when none exists yet or its base URL differs from
        // the fixed one, so repeated calls reuse one instance.
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals("https://gateway.example/")) {
            mRetrofit = mRetrofitBuilder.baseUrl("https://gateway.example/").build();
        }

        return mRetrofit.create(serviceClass);
    }

    public static String getHost(){
        return mHost;
    }
}
