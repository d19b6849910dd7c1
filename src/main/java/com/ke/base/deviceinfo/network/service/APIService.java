/*
 * Sets up one shared HTTP stack in a static initializer and hands out Retrofit service proxies.
 * The OkHttp client gets 15 second timeouts and a 10 MiB disk cache. It runs AnchorInterceptor and
 * then HeaderInterceptor as application interceptors, and CacheInterceptor as a network
 * interceptor. Retrofit itself is built on the first createService call, with a base URL chosen by
 * the debug flag, and is reused afterwards. Loading the class calls getCache, so the app context
 * must already be available from APPConfigHelper.
 */
package com.ke.base.deviceinfo.network.service;

import com.ke.base.deviceinfo.config.APPConfigHelper;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.cydetec.decoration.workflow.base.net.adapter.LinkCallAdapterFactory;
import com.cydetec.decoration.workflow.base.net.rxadapter.LinkRxCallAdapterFactory;
import com.ke.base.deviceinfo.network.interceptor.AnchorInterceptor;
import com.ke.base.deviceinfo.network.interceptor.CacheInterceptor;
import com.ke.base.deviceinfo.network.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class APIService {
    private static Retrofit retrofit;
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static Retrofit.Builder retrofitBuilder;

    static {
        //设置请求超时和读取的超时
        httpClientBuilder.connectTimeout(15000L,
                TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(15000L,
                TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(15000L,
                TimeUnit.MILLISECONDS);
        httpClientBuilder.cache(getCache());
        // Application interceptors run in the order added, so AnchorInterceptor wraps
        // HeaderInterceptor and buffers the final response.
        httpClientBuilder.addInterceptor(AnchorInterceptor.createdInterceptor());
        httpClientBuilder.addInterceptor(new HeaderInterceptor());
        // Network interceptors run only for requests that actually reach the network, not for
        // responses served from the cache.
        httpClientBuilder.addNetworkInterceptor(new CacheInterceptor());


        // Retrofit tries call adapter factories in the order added, and the first one that returns
        // an adapter for a method's return type is used.
        retrofitBuilder = new Retrofit.Builder()

                //可进行任何自定义的回调
                .addCallAdapterFactory(LinkCallAdapterFactory.created())
                .addCallAdapterFactory(LinkRxCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());

    }


    /**
     * 设置缓存目录与大小
     */
    private static Cache getCache() {
        File cacheDir = new File(APPConfigHelper.getContext().getApplicationContext()
                .getExternalCacheDir(), "responses");
        // 10 * 1024 * 1024 is 10,485,760 bytes.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        return new Cache(cacheDir, cacheSize);

    }

    public static <S> S createService(Class<S> serviceClass) {
        // The debug flag is read only once, so changing it later does not switch the base URL.
        if (retrofit == null) {
            String baseUrl = DeviceInfoManager.getDependency().isDebug() ? "http://10.26.21.45:13001/" : "https://device-api.example/";
            retrofit = retrofitBuilder.baseUrl(baseUrl).build();
        }
        // Each call returns a fresh proxy backed by the same Retrofit instance and client.
        return retrofit.create(serviceClass);
    }

}
