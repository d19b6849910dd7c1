/*
 * Adapts a Retrofit Call to LinkCall. enqueue() hands the request to Retrofit, and each Retrofit
 * callback posts a Runnable to callbackExecutor, where the outcome is sorted and passed to exactly
 * one Callback2 method together with this wrapper. cancel() and isCanceled() go straight to the
 * wrapped call, so cancelling the wrapper cancels the Retrofit request.
 */
package com.cydetec.jglive.net.api.call;

import com.cydetec.jglive.net.api.callback.Callback2;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LinkCall over a Retrofit call: runs it in the background and delivers the outcome through the
 * executor (the main thread), sorted by HTTP status: a 2xx with a body goes to onSuccess, a 2xx
 * without one to onHttpResponse, 4xx to onClientError, 5xx to onServerError, anything else to
 * onOtherResponse; an IOException to onNetworkError and any other failure to onFailure.
 */
public class ExecutorCallbackCall<T> implements LinkCall<T> {
    private final Call<T> delegate;
    private final Executor callbackExecutor;

    public ExecutorCallbackCall(Call<T> delegate, Executor callbackExecutor) {
        this.delegate = delegate;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void enqueue(final Callback2<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                // The hop through the executor makes callbacks run on its thread rather than
                // Retrofit's; response is final so the Runnable can read it.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.code();
                        // For example, 200 with a body goes to onSuccess, 204 (whose body Retrofit
                        // leaves null) to onHttpResponse, and 302 falls through to
                        // onOtherResponse.
                        if (code >= 200 && code < 300) {
                            if (response.body() != null) {
                                // Passes this wrapper, not the raw Retrofit call, so the callback
                                // can cancel or check it through LinkCall.
                                callback.onSuccess(response.body(), ExecutorCallbackCall.this);
                            } else {
                                callback.onHttpResponse(response, ExecutorCallbackCall.this);
                            }
                        } else if (code >= 400 && code < 500) {
                            callback.onClientError(response, ExecutorCallbackCall.this);
                        } else if (code >= 500 && code < 600) {
                            callback.onServerError(response, ExecutorCallbackCall.this);
                        } else {
                            callback.onOtherResponse(response, ExecutorCallbackCall.this);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Connection and timeout failures arrive as IOException; any other
                        // throwable goes to onFailure.
                        if (t instanceof IOException) {
                            callback.onNetworkError((IOException) t, ExecutorCallbackCall.this);
                        } else {
                            callback.onFailure(t, ExecutorCallbackCall.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }
}
