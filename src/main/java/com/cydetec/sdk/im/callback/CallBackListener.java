/*
 * Success arrives through onResponse with the typed result; failure arrives through onError as an
 * IMException.
 */
package com.cydetec.sdk.im.callback;

import com.cydetec.sdk.im.exception.IMException;

/**
 * Result of an asynchronous IM call, delivered on the main thread.
 */
public interface CallBackListener<T> {
    void onResponse(T response);

    void onError(IMException e);
}
