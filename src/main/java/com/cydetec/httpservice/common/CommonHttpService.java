/*
 * init turns a dependency into an InitResult. It builds an OkHttp builder with fixed timeouts, the
 * host's interceptors and an optional logger. It also builds a Retrofit builder that holds the
 * host's call adapter factories and a client built from that OkHttp builder.
 */
package com.cydetec.httpservice.common;

import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Builds the OkHttp and Retrofit builders of one host from its AbstractDependency. The caller adds
 * the converter and the base URL.
 */
public class CommonHttpService {

    /**
     * Applied to connect, read and write alike.
     */
    private static final long TIMEOUT_SECONDS = 15;

    public static class InitResult {
        public OkHttpClient.Builder httpClientBuilder;
        public Retrofit.Builder retrofitBuilder;
    }

    /**
     * Package-private, so it is reached from within this package, for example through
     * HttpServiceHolder.
     */
    static InitResult init(AbstractDependency dependency) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        List<Interceptor> interceptors = dependency.interceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    httpClientBuilder.addInterceptor(interceptor);
                }
            }
        }
        // Added after the host's interceptors, so it logs requests as those interceptors left
        // them.
        if (dependency.loggable()) {
            httpClientBuilder.addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        List<CallAdapter.Factory> factories = dependency.callAdapterFactories();
        if (factories != null) {
            for (CallAdapter.Factory factory : factories) {
                if (factory != null) {
                    retrofitBuilder.addCallAdapterFactory(factory);
                }
            }
        }
        // The client is built at this point; later changes to result.httpClientBuilder take effect
        // only after a new client() call on the Retrofit builder.
        retrofitBuilder.client(httpClientBuilder.build());
        InitResult result = new InitResult();
        result.httpClientBuilder = httpClientBuilder;
        result.retrofitBuilder = retrofitBuilder;
        return result;
    }
}
