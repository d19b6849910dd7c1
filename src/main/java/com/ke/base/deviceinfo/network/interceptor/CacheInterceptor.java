/*
 * Registered as a network interceptor, it forwards the request and returns the network response as
 * it is for every method.
 */
package com.ke.base.deviceinfo.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 缓存拦截器的设置
 *
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Response response = chain.proceed(chain.request());
        if ("GET".equalsIgnoreCase(chain.request().method()))
        {

        }
        return response;
    }
}
