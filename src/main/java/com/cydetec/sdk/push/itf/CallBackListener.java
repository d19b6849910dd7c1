/*
 * Callback contract for the IPush subscribe and unsubscribe overloads that take a listener.
 */
package com.cydetec.sdk.push.itf;

/**
 * Result of a push server call, delivered on the main thread.
 */
public interface CallBackListener<T> {
    void onResponse(T response);

    void onError(Throwable e);
}
