/*
 * Builds Retrofit services for the live server on one shared OkHttp client. createService asks
 * LiveServiceGeneratorManager for the current host and reuses the cached Retrofit unless that host
 * has changed. The client's interceptor stamps headers onto each request at send time. Because
 * headers are read per request, a token set later still reaches services created earlier, but each
 * service keeps the host it was created with.
 */
package com.ke.live.network.service;

import com.cydetec.decorate.live.LiveHttpConfig;
import com.cydetec.decorate.live.network.service.ParallelExecutorFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the old live core against LiveServiceGeneratorManager's host. Each request
 * carries the host app's headers (LiveHttpConfig) and, once known, the live user and signature.
 * The Retrofit is rebuilt when the host changes.
 */
public class LiveServiceGenerator {
    /**
     * One client serves every host. Its dispatcher runs calls on the app's parallel executor; the
     * connect and write timeouts are 10 s and the read timeout is 20 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .dispatcher(new okhttp3.Dispatcher(ParallelExecutorFactory.parallelExecutor))
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // header() replaces any header of the same name, so host headers override
                    // values set on the call, and the live user and signature, stamped last,
                    // override both.
                    Map<String, String> headers = LiveHttpConfig.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            if (e.getKey() != null && e.getValue() != null) {
                                builder.header(e.getKey(), e.getValue());
                            }
                        }
                    }
                    LiveServiceGeneratorManager auth = LiveServiceGeneratorManager.getInstance();
                    // Before setToken runs these values are null, and the two headers are simply
                    // left off.
                    if (auth.getUserId() != null) {
                        builder.header("live-user-id", auth.getUserId());
                    }
                    if (auth.getUserSig() != null) {
                        builder.header("live-user-sig", auth.getUserSig());
                    }
                    return chain.proceed(builder.build());
                }
            })
            .build();

    private static Retrofit sRetrofit;
    private static String sHost;

    public static synchronized <S> S createService(Class<S> service) {
        String host = LiveServiceGeneratorManager.getInstance().getHost();
        // For example, after setDebug(true) the host changes, so the next call builds a new
        // Retrofit; services made earlier stay bound to the old one.
        if (sRetrofit == null || !host.equals(sHost)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sHost = host;
        }
        return sRetrofit.create(service);
    }
}
