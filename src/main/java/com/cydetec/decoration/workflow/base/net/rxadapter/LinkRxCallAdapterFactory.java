/*
 * Adapts Retrofit service methods that return Observable<T> or rx.Single<T> into reactive streams
 * that emit the response body. get checks the raw return type and requires a type argument. It
 * builds a SimpleCallAdapter for that argument's upper bound and wraps it with SingleHelper when
 * Single is requested. Each subscription clones the call and executes it synchronously in
 * CallOnSubscribe, runs the ResponseFilter on the body and emits the Response. A flatMap then
 * turns a usable success into the body and anything else into a RetrofitHttpException error. Every
 * method first asks PatchProxy and returns its result in place of its own body when that result
 * reports isSupported.
 */
package com.cydetec.decoration.workflow.base.net.rxadapter;

import com.cydetec.decoration.workflow.base.net.callback.ResponseFilter;
import com.cydetec.decoration.workflow.base.net.callback.ResponseFilterImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * {@link retrofit2.CallAdapter CallAdapter}的{@link retrofit2.CallAdapter.Factory Factory}实现，
 * 创建Observable/Single的调用代理。
 * HTTP层面的错误封装为RetrofitHttpException，作为Observable.onError信号发送；
 * 其它错误直接作为Observable.onError信号发送。
 */
@SuppressWarnings("unchecked")
public final class LinkRxCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Passed to every PatchProxy.proxy call in this class, and the nested classes keep their own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor is private, so instances come only from here unless PatchProxy supplies one.
     */
    public static LinkRxCallAdapterFactory create() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6551, new Class[0], LinkRxCallAdapterFactory.class);
        if (patchProxyResult.isSupported) {
            return (LinkRxCallAdapterFactory) patchProxyResult.result;
        }
        return new LinkRxCallAdapterFactory();
    }

    private LinkRxCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{returnType, annotations, retrofit}, this, changeQuickRedirect, false, 6552, new Class[]{Type.class, Annotation[].class, Retrofit.class}, CallAdapter.class);
        if (patchProxyResult.isSupported) {
            return (CallAdapter) patchProxyResult.result;
        }
        Class<?> rawType = getRawType(returnType);
        // Single is matched by canonical class name rather than by a class reference, so only the
        // exact class rx.Single counts.
        boolean isSingle = "rx.Single".equals(rawType.getCanonicalName());
        if (rawType == Observable.class || isSingle) {
            // A raw Observable or Single gives no body type, so it fails at once with the message
            // naming the form expected, such as Observable<User>.
            if (!(returnType instanceof ParameterizedType)) {
                String name = isSingle ? "Single" : "Observable";
                throw new IllegalStateException(name + " return type must be parameterized as "
                        + name + "<Foo> or " + name + "<? extends Foo>");
            }
            CallAdapter<Object, Observable<?>> callAdapter = getCallAdapter(returnType);
            // The Single adapter reuses the Observable adapter and converts its result, so both
            // share the same filtering and error rules.
            return isSingle ? SingleHelper.makeSingle(callAdapter) : callAdapter;
        }
        // Returning null tells Retrofit this factory does not handle the return type, so Retrofit
        // asks the next registered factory.
        return null;
    }

    private CallAdapter<Object, Observable<?>> getCallAdapter(Type returnType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{returnType}, this, changeQuickRedirect, false, 6553, new Class[]{Type.class}, CallAdapter.class);
        if (patchProxyResult.isSupported) {
            return (CallAdapter) patchProxyResult.result;
        }
        // For Observable<? extends User> the upper bound is User, which becomes the type the
        // converter decodes the body into.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new SimpleCallAdapter(observableType);
    }

    /**
     * Emits only the decoded body, one value per subscription, or an error; responseType is fixed
     * at construction.
     */
    static final class SimpleCallAdapter<R> implements CallAdapter<R, Observable<R>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Type responseType;

        SimpleCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<R> adapt(Call<R> call) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 6556, new Class[]{Call.class}, Observable.class);
            if (patchProxyResult.isSupported) {
                return (Observable) patchProxyResult.result;
            }
            // Each adapt call gets its own CallOnSubscribe and a fresh ResponseFilterImpl, so no
            // filter instance is shared between service calls.
            CallOnSubscribe<R> subscribe = new CallOnSubscribe(call);
            subscribe.setFilter((ResponseFilter) new ResponseFilterImpl());
            // 1. 同步获取Response
            // 2. 成功则向下游传递body，失败则构建RetrofitHttpException并作为onError下发
            return Observable.create(subscribe).flatMap(new Func1<Response<R>, Observable<R>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<R> call(Response<R> response) {
                    PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6557, new Class[]{Response.class}, Observable.class);
                    if (patchProxyResult2.isSupported) {
                        return (Observable) patchProxyResult2.result;
                    }
                    int code = response.code();
                    // A 2xx code alone is not enough: 204 and 205 carry no content, so they go to
                    // onError like a 4xx or 5xx. For example, 200 emits the body and 204 emits
                    // RetrofitHttpException.
                    if (response.isSuccessful() && code != 204 && code != 205) {
                        return Observable.just(response.body());
                    } else {
                        return Observable.error(new RetrofitHttpException(response));
                    }
                }
            });
        }
    }

    /**
     * Runs the HTTP call once per subscriber and emits the raw Response, whatever its status;
     * classification happens later, in adapt's flatMap.
     */
    static final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Call<T> originalCall;
        /**
         * Stays null until setFilter is called, and a null filter skips filtering entirely.
         */
        private ResponseFilter<T> mFilter;

        public void setFilter(ResponseFilter<T> filter) {
            mFilter = filter;
        }

        CallOnSubscribe(Call<T> originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        public void call(final Subscriber<? super Response<T>> subscriber) {
            if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 6554, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                return;
            }
            // Since Call is a one-shot type, clone it for each new subscriber.
            final Call<T> call = originalCall.clone();
            // Attempt to cancel the call if it is still in-flight on unsubscription.
            subscriber.add(Subscriptions.create(new Action0() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6555, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    call.cancel();
                }
            }));
            // execute blocks the thread that subscribes, so the caller picks the thread through
            // its scheduler choice.
            try {
                // Execute Call
                Response<T> response = call.execute();
                // Emit Response
                if (!subscriber.isUnsubscribed()) {
                    // 在这里处理拦截器
                    if (mFilter != null && response.body() != null) {
                        // The filter sees every non-null response body before the
                        // status check in adapt. An exception here is caught below and becomes
                        // onError.
                        mFilter.doFilter(response.body());
                    }
                    // Non-2xx responses are also emitted here rather than raised, leaving the
                    // status check to the downstream flatMap.
                    subscriber.onNext(response);
                }
            } catch (Throwable t) {
                // Fatal errors, such as VirtualMachineError, are rethrown instead of being
                // delivered as onError.
                Exceptions.throwIfFatal(t);
                // An error that arrives after unsubscription is dropped, which covers the failure
                // caused by the cancel hook on unsubscription.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(t);
                }
                // 已经通过onError下发，直接返回
                return;
            }
            // onCompleted is only emitted while still subscribed
            if (!subscriber.isUnsubscribed()) {
                // Reached only when the try finished without throwing, so a subscriber never gets
                // both onError and onCompleted.
                subscriber.onCompleted();
            }
        }
    }
}
