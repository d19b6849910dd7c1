/*
 * Registers the HTTP settings for the service key Live, then sets up Retrofit for it. The logging
 * flag, the interceptors and the call adapter factories are supplied through an
 * AbstractDependency. RetrofitHolder.initRetrofit then reads back what was registered under the
 * same key.
 */
package com.cydetec.jglive.net.client;

import com.cydetec.httpservice.common.AbstractDependency;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.jglive.net.api.call.LinkCallAdapterFactory2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class LiveHttpRegistrar {
    /**
     * Patch hook: when PatchProxy.proxy reports isSupported, the method returns without running
     * its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerLiveService(final boolean loggable, final List<Interceptor> interceptors, final String baseUrl) {
        if (PatchProxy.proxy(new Object[]{new Byte(loggable ? (byte) 1 : (byte) 0), interceptors, baseUrl}, null, changeQuickRedirect, true, 10060, new Class[]{Boolean.TYPE, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registration must come before initRetrofit below, which throws IllegalArgumentException
        // when nothing is registered under Live.
        HttpServiceHolder.registerHttpServiceInHost("Live", new AbstractDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.httpservice.common.AbstractDependency
            public boolean loggable() {
                return loggable;
            }

            @Override // com.cydetec.httpservice.common.AbstractDependency
            public List<Interceptor> interceptors() {
                return interceptors;
            }

            @Override // com.cydetec.httpservice.common.AbstractDependency
            public List<CallAdapter.Factory> callAdapterFactories() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10061, new Class[0], List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }
                // Retrofit tries call adapter factories in list order and uses the first one that
                // can handle a return type. LinkCallAdapterFactory2 therefore gets the first
                // chance at every return type, and the RxJava 2 factory handles what it declines.
                List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
                adapterFactories.add(LinkCallAdapterFactory2.getInstance());
                adapterFactories.add(RxJava2CallAdapterFactory.create());
                return adapterFactories;
            }
        });
        RetrofitHolder.initRetrofit("Live", baseUrl);
    }
}
