/*
 * Retrofit asks get about each service method's return type. For HttpCall<T> it returns an adapter
 * that reports T as the body type. That adapter wraps each Retrofit Call in an HttpCallImpl bound
 * to the executor picked here.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit service methods return HttpCall&lt;T&gt;. Callbacks run on the Retrofit's callback
 * executor, or on the main thread when none is set.
 */
public final class HttpCallAdapterFactory extends CallAdapter.Factory {

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory();
    }

    private HttpCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null tells Retrofit that this factory does not handle the type, so the next factory is
        // tried.
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("HttpCall must have generic type (e.g., HttpCall<ResponseBody>)");
        }
        // Takes the upper bound of the type argument, so HttpCall<? extends Foo> reads the body as
        // Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Executor executor = retrofit.callbackExecutor();
        final Executor callbackExecutor = executor != null ? executor : new MainThreadExecutor();
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<?> adapt(Call<Object> call) {
                return new HttpCallImpl<>(call, callbackExecutor);
            }
        };
    }

    /**
     * Posts to the main looper, so even a callback that starts on the main thread runs later
     * rather than inline.
     */
    static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    }
}
