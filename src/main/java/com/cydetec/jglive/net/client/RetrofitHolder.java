/*
 * Holds one Retrofit instance for the process. initRetrofit takes the OkHttp and Retrofit builders
 * registered for a host and adds Gson conversion, the built client and the base URL. createService
 * later builds Retrofit once and creates API implementations from it.
 */
package com.cydetec.jglive.net.client;

import com.cydetec.httpservice.common.CommonHttpService;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static OkHttpClient.Builder sHttpClientBuilder;
    private static Retrofit.Builder sRetrofitBuilder;
    /**
     * Built on the first createService call and reused after that, so calling initRetrofit later
     * no longer changes the services created.
     */
    private static volatile Retrofit sRetrofit;

    public static void initRetrofit(String host, String baseUrl) {
        if (PatchProxy.proxy(new Object[]{host, baseUrl}, null, changeQuickRedirect, true, 10062, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CommonHttpService.InitResult result = HttpServiceHolder.getHttpServiceInHost(host);
        // A null result means nothing was registered for this host.
        if (result == null) {
            throw new IllegalArgumentException("invoke registerHttpService first.");
        }
        sHttpClientBuilder = result.httpClientBuilder;
        sRetrofitBuilder = result.retrofitBuilder;
        sRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // The OkHttp client is built from the host's builder at this point, so any change to that
        // builder after this call does not reach Retrofit.
        sRetrofitBuilder.client(sHttpClientBuilder.build());
        sRetrofitBuilder.baseUrl(baseUrl);
    }

    public static <S> S createService(Class<S> serviceClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceClass}, null, changeQuickRedirect, true, 10063, new Class[]{Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (S) proxyResult.result;
        } else {
            // initRetrofit must have run first; otherwise sRetrofitBuilder is still null.
            if (sRetrofit == null) {
                sRetrofit = sRetrofitBuilder.build();
            }
            // 创建retrofit的请求接口
            return sRetrofit.create(serviceClass);
        }
    }
}
