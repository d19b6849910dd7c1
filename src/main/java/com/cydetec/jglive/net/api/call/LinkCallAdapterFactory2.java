/*
 * Lets Retrofit service methods return LinkCall<T>. get claims only return types whose raw type is
 * LinkCall, requires a type argument, and reports that argument as the response type. Each
 * Retrofit Call is then wrapped in an ExecutorCallbackCall together with an executor that posts
 * runnables to the main looper's Handler. Public methods first consult the patch proxy, and when
 * it reports the call as supported they return its result instead.
 */
package com.cydetec.jglive.net.api.call;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LinkCallAdapterFactory2 extends CallAdapter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and bound to the main looper, so every MainThreadExecutor posts to the same
     * main-thread queue.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private LinkCallAdapterFactory2() {
    }

    private MainThreadExecutor callbackExecutor = new MainThreadExecutor();


    /**
     * The constructor is private, so instances come only from here, and each unpatched call builds
     * a new factory.
     */
    public static LinkCallAdapterFactory2 getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10044, new Class[0], LinkCallAdapterFactory2.class);
        if (result.isSupported) {
            return (LinkCallAdapterFactory2) result.result;
        }
        return new LinkCallAdapterFactory2();
    }

    @Override
    public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations,
                              Retrofit retrofit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{returnType, annotations, retrofit}, this, changeQuickRedirect, false, 10045, new Class[]{Type.class, Annotation[].class, Retrofit.class}, CallAdapter.class);
        if (result.isSupported) {
            return (CallAdapter) result.result;
        }
        // Returning null tells Retrofit this factory does not handle the return type, so its other
        // adapter factories are tried.
        if (TypeUtils.getRawType(returnType) != LinkCall.class) {
            return null;
        }
        // A raw LinkCall carries no response type, so it is rejected rather than guessed.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "LinkCall must have generic type (e.g., LinkCall<ResponseBody>)");
        }
        // For LinkCall<UserInfo> this yields UserInfo, which Retrofit uses as the body type to
        // convert.
        final Type responseType = TypeUtils.getParameterUpperBound(0,
                (ParameterizedType) returnType);

        return new CallAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object adapt(Call call) {
                return adaptCall(call);
            }

            @Override
            public Type responseType() {
                return responseType;
            }

            public <R> LinkCall<?> adaptCall(Call<R> call) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 10046, new Class[]{Call.class}, LinkCall.class);
                if (result.isSupported) {
                    return (LinkCall) result.result;
                }
                // Every adapted call shares this factory's single main-thread executor.
                return new ExecutorCallbackCall<>(call, callbackExecutor);
            }
        };
    }

    /**
     * Runs each task later on the main thread through mainHandler, never on the calling thread.
     */
    class MainThreadExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void execute(Runnable r) {
            if (PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 10047, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            mainHandler.post(r);
        }
    }

}
