/*
 * Retrofit call-adapter factory for HttpCall return types. get() runs once per service method: it
 * checks the type, finds the body type, and decides once whether filtering applies. Each adapt()
 * then wraps a Retrofit Call in a fresh LinkCallAdapter. All adapters from one factory share a
 * single executor that posts callbacks to the main looper.
 */
package com.cydetec.decoration.workflow.base.net.adapter;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.ResponseFilter;
import com.cydetec.decoration.workflow.base.net.callback.ResponseFilterImpl;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Makes service methods that return HttpCall&lt;T&gt; give a LinkCallAdapter, whose callbacks run
 * on the main thread. A body that is a BaseResultInfo passes ResponseFilterImpl first (the same
 * filter LinkRxCallAdapterFactory uses), so codes such as 4001 are posted on the EventBus.
 */
public final class LinkCallAdapterFactory extends CallAdapter.Factory {

    /**
     * One executor is shared by every call from this factory; it only posts work, so sharing it
     * holds no per-call state.
     */
    private final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    public static LinkCallAdapterFactory created() {
        return new LinkCallAdapterFactory();
    }

    private LinkCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try the next registered factory, so other return types
        // fall through.
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        // A raw HttpCall has no body type to convert to, so the service interface fails when it is
        // built, not when a call is made.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("HttpCall must have generic type (e.g., HttpCall<ResponseBody>)");
        }
        // The upper bound unwraps wildcards, so HttpCall<? extends Foo> converts bodies as Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        final boolean filtered = BaseResultInfo.class.isAssignableFrom(getRawType(responseType));
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            @SuppressWarnings("unchecked")
            public HttpCall<?> adapt(Call<Object> call) {
                LinkCallAdapter<Object> adapter = new LinkCallAdapter<>(call, mainThreadExecutor);
                if (filtered) {
                    // A new filter per call keeps calls from sharing filter state. Bodies that are
                    // not BaseResultInfo get no filter.
                    adapter.setFilter((ResponseFilter) new ResponseFilterImpl());
                }
                return adapter;
            }
        };
    }

    /**
     * Posting to the main Handler runs callbacks after any main-thread work already queued, in the
     * order they were posted.
     */
    public static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
