/*
 * Every lookup is passed to Retrofit's own RxJava 1 factory, which the private constructor wraps.
 */
package com.cydetec.httpservice.adapter.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit service methods return rx.Observable, rx.Single or rx.Completable (RxJava 1).
 * Works as Retrofit's adapter-rxjava: requests run synchronously on the subscribing thread.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    private final retrofit2.adapter.rxjava.RxJavaCallAdapterFactory delegate;

    public static RxJavaCallAdapterFactory create() {
        // Uses the plain create() of Retrofit's factory, with no scheduler attached.
        return new RxJavaCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
    }

    private RxJavaCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returns null for return types that are not Observable, Single or Completable, leaving
        // them to the next factory.
        return delegate.get(returnType, annotations, retrofit);
    }
}
