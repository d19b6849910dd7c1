/*
 * Builds Retrofit service proxies for the live API from one shared OkHttp setup. A static
 * initializer sets timeouts, a header interceptor, body logging and a dispatcher on the shared
 * parallel executor, then feeds that client into a shared Retrofit builder. Plain services reuse
 * one cached Retrofit instance. Progress services get their own client with longer timeouts, a
 * request cap and an extra network interceptor.
 */
package com.ke.live.network.service;

import com.cydetec.decorate.live.network.service.ParallelExecutorFactory;
import com.cydetec.decoration.workflow.base.net.HeaderInterceptor;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class LiveApiServiceGenerator {

    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_WRITE = 10;
    /**
     * Shared base configuration: progress clients are derived from the client it builds, so
     * settings added here reach both kinds of service.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    /**
     * Shared by both factory methods, and each call changes its base URL or client, so its state
     * is whatever the last call left.
     */
    private static Retrofit.Builder linkRetrofitBuilder;

    private static Retrofit linkRetrofit;

    private static String HOST_RELEASE = "https://live-api.example";
    private static String HOST_DEBUG = "http://test-live-api.example";

    /**
     * Base URL that every service is built against; createService compares its cached instance
     * against it on each call.
     */
    private static String HOST = HOST_RELEASE;

    static {
        HttpService.loggable(false);
        httpClientBuilder
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(
                        HttpLoggingInterceptor.Level.BODY))
                .dispatcher(new Dispatcher(ParallelExecutorFactory.parallelExecutor));

        linkRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    public static <S> S createService(Class<S> service) {
        // Rebuilds only when nothing is cached yet or HOST parses to a different URL than the
        // cached base, as after HOST is switched to another host; otherwise every call reuses the
        // same Retrofit.
        if (linkRetrofit == null || !linkRetrofit.baseUrl().equals(HttpUrl.parse(HOST))) {
            linkRetrofit = linkRetrofitBuilder.baseUrl(HOST).build();
        }
        return linkRetrofit.create(service);
    }

    public static <S> S createProgressService(Class<S> service, Interceptor progressInterceptors) {
        // Defaults to one request at a time.
        return createProgressService(service, progressInterceptors, 1);
    }

    public static <S> S createProgressService(Class<S> service, Interceptor progressInterceptors,
                                              int maxRequest) {
        // A fresh dispatcher per call, so the request cap applies only to this service and leaves
        // the shared client's dispatcher untouched.
        Dispatcher dispatcher = new Dispatcher(ParallelExecutorFactory.parallelExecutor);
        dispatcher.setMaxRequests(maxRequest);  //限制并发请求数
        OkHttpClient client = httpClientBuilder.build();
        OkHttpClient.Builder httpBuilder = client.newBuilder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .dispatcher(dispatcher);

        // A network interceptor sees the request bytes as they are sent, which is where upload
        // progress is observed; with null, the service gets only the longer timeouts and the cap.
        if (progressInterceptors != null) {
            httpBuilder.addNetworkInterceptor(progressInterceptors);
        }
        // Builds from the shared builder, then points that builder back at the plain client, so a
        // later createService rebuild does not inherit the progress interceptor or the request
        // cap.
        Retrofit progressRetrofit = linkRetrofitBuilder.
                client(httpBuilder.build()).
                baseUrl(HOST).build();
        //保证普通网络请求不走上传进度拦截(progressInterceptors仅用于上传进度拦截,其他情况不拦截)
        linkRetrofitBuilder.client(client);
        return progressRetrofit.create(service);
    }
}
