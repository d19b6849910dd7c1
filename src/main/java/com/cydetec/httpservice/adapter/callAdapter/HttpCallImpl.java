/*
 * Wraps one Retrofit Call and its executor. execute, cancel, isCanceled and request pass through,
 * and clone wraps a cloned delegate with the same executor. enqueue moves to the executor before
 * choosing which HttpCallback method to call.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The HttpCall made by HttpCallAdapterFactory: a Retrofit Call whose asynchronous outcome is sorted
 * by status code into one HttpCallback method, delivered on the callback executor.
 */
final class HttpCallImpl<T> implements HttpCall<T> {
    private final Call<T> delegate;
    private final Executor callbackExecutor;

    HttpCallImpl(Call<T> delegate, Executor callbackExecutor) {
        this.delegate = delegate;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Response<T> execute() throws IOException {
        // Runs on the calling thread and returns the raw response without the status sorting that
        // enqueue does.
        return delegate.execute();
    }

    @Override
    public void enqueue(final HttpCallback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.code();
                        // For example, 200 with a body goes to success, and 204 or a 200 whose
                        // body is null goes to noContent. 401 goes to unauthenticated, 404 to
                        // clientError and 503 to serverError. 304 goes to unexpectedError, because
                        // no branch covers 3xx.
                        if (code >= 200 && code < 300) {
                            if (code == 204 || code == 205 || response.body() == null) {
                                callback.noContent(response, HttpCallImpl.this);
                            } else {
                                callback.success(response, HttpCallImpl.this);
                            }
                        } else if (code == 401) {
                            callback.unauthenticated(response, HttpCallImpl.this);
                        } else if (code >= 400 && code < 500) {
                            callback.clientError(response, HttpCallImpl.this);
                        } else if (code >= 500 && code < 600) {
                            callback.serverError(response, HttpCallImpl.this);
                        } else {
                            callback.unexpectedError(new RuntimeException("Unexpected response " + response), HttpCallImpl.this);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // IOException covers failures of the transport, including a cancelled
                        // call; other throwables go to unexpectedError.
                        if (t instanceof IOException) {
                            callback.networkError((IOException) t, HttpCallImpl.this);
                        } else {
                            callback.unexpectedError(t, HttpCallImpl.this);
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

    @Override
    public HttpCall<T> clone() {
        // A new wrapper around a cloned delegate, so the copy can be enqueued even after this call
        // has run.
        return new HttpCallImpl<>(delegate.clone(), callbackExecutor);
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
