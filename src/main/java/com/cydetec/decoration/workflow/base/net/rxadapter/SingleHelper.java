/*
 * Turns an Observable-producing CallAdapter into one producing rx.Single. The responseType is
 * delegated unchanged, so Retrofit converts the body the same way. adapt calls the wrapped adapter
 * and converts its Observable with toSingle. Each method checks PatchProxy first and returns its
 * result when that result reports isSupported.
 */
package com.cydetec.decoration.workflow.base.net.rxadapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

import rx.Observable;
import rx.Single;

/**
 * 由{@link retrofit2.CallAdapter CallAdapter}创建{@code rx.Single}的辅助类
 */
public final class SingleHelper {
    /**
     * PatchProxy consults this field from the static makeSingle, and the anonymous adapter keeps
     * its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    SingleHelper() {
    }

    /**
     * Called by LinkRxCallAdapterFactory.get only after the return type has been checked as a
     * parameterized Single.
     */
    static CallAdapter<Object, Single<?>> makeSingle(final CallAdapter<Object, Observable<?>> callAdapter) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{callAdapter}, null, changeQuickRedirect, true, 6558, new Class[]{CallAdapter.class}, CallAdapter.class);
        if (patchProxyResult.isSupported) {
            return (CallAdapter) patchProxyResult.result;
        }
        return new CallAdapter<Object, Single<?>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Type responseType() {
                PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6559, new Class[0], Type.class);
                if (patchProxyResult2.isSupported) {
                    return (Type) patchProxyResult2.result;
                }
                return callAdapter.responseType();
            }

            @Override
            public Single<?> adapt(Call<Object> call) {
                PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 6560, new Class[]{Call.class}, Single.class);
                if (patchProxyResult2.isSupported) {
                    return (Single) patchProxyResult2.result;
                }
                // toSingle needs exactly one item. The wrapped Observable emits one body on
                // success or an error otherwise, so the Single succeeds with that body or fails
                // with the same error.
                return callAdapter.adapt(call).toSingle();
            }
        };
    }
}
