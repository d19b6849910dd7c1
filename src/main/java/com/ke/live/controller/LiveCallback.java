/*
 * Carries either a result or an error code and message back to the caller of a request.
 */
package com.ke.live.controller;

/** Outcome of a request to the live core. */
public interface LiveCallback<T> {
    void onSuccess(T result);

    void onError(int code, String msg);
}
