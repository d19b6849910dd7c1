/*
 * Builds Retrofit service proxies on top of an HTTP stack registered elsewhere under the host name
 * "decorate". The static block takes that registration's OkHttp and Retrofit builders, adds Gson
 * conversion, a response cache and CacheInterceptor, then builds the client. createService lazily
 * builds one shared Retrofit aimed at URL.getServer(). createServiceByHost builds a separate
 * instance for a given address. resetRetrofitUrl discards the shared instance so the next
 * createService picks up a newly selected server.
 */
package com.cydetec.decoration.workflow.base.net.service;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.httpservice.common.CommonHttpService;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class APIService {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static Retrofit retrofit;
    private static OkHttpClient.Builder httpClientBuilder;
    private static Retrofit.Builder retrofitBuilder;

    static {
        // Runs on first use of the class. If nothing is registered under "decorate", the exception
        // aborts class initialisation, so registration must happen before any method here is
        // called.
        CommonHttpService.InitResult res = HttpServiceHolder.getHttpServiceInHost("decorate");
        if (res == null) {
            throw new IllegalArgumentException("invoke registerHttpService first.");
        } else {
            httpClientBuilder = res.httpClientBuilder;
            retrofitBuilder = res.retrofitBuilder;
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            // The cache and interceptor must be added before build() below, because the client
            // takes the builder's state at that moment and later builder changes would not reach
            // it.
            httpClientBuilder.cache(getCache());
            httpClientBuilder.addNetworkInterceptor(new CacheInterceptor());
            retrofitBuilder.client(httpClientBuilder.build());
        }
    }

    /**
     * 创建响应缓存
     */
    private static Cache getCache() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6593, new Class[0], Cache.class);
        if (proxy.isSupported) {
            return (Cache) proxy.result;
        }
        File cacheDir = new File(AppHolder.getContext().getApplicationContext().getExternalCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10485760 bytes, the most the on-disk cache in the responses folder
        // may hold.
        int cacheSize = 10 * 1024 * 1024;
        return new Cache(cacheDir, cacheSize);
    }

    /**
     * 获取retrofit 将注解接口动态代理
     */
    public static <S> S createService(Class<S> clazz) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 6594, new Class[]{Class.class}, Object.class);
        if (proxy.isSupported) {

            return (S) proxy.result;
        }
        try {
            // Built only once; later calls reuse it even after the stored server changes, until
            // resetRetrofitUrl clears it.
            if (retrofit == null) {
                retrofit = retrofitBuilder.baseUrl(URL.getServer()).build();
            }
            return retrofit.create(clazz);
        } catch (Exception e) {
            // Any failure is printed and the caller gets null instead of an exception, for example
            // when Retrofit rejects an empty release address.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将注解接口动态代理
     */
    public static <S> S createServiceByHost(Class<S> clazz, String url) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz, url}, null, changeQuickRedirect, true, 6595, new Class[]{Class.class, String.class}, Object.class);
        if (proxy.isSupported) {

            return (S) proxy.result;
        }
        try {
            // A separate instance is built for url. The shared instance used by createService
            // is left untouched.
            Retrofit hostRetrofit = retrofitBuilder.baseUrl(url).build();
            // Setting the base URL also changes the shared builder, but createService and
            // resetRetrofitUrl each set their own address again before building.
            return hostRetrofit.create(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void resetRetrofitUrl() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (retrofitBuilder != null) {
            retrofitBuilder.baseUrl(URL.getServer());
        }
        // Nulling the instance is what makes the change take effect, because the next
        // createService call rebuilds with the current server.
        retrofit = null;
    }
}
