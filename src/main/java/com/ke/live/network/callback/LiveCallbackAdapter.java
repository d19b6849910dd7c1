/*
 * Base Retrofit callback that subclasses extend by overriding the three-argument onResponse. Both
 * Retrofit entry points set dataCorrect first and then funnel into that method, so subclasses can
 * read the flag on entry.
 */
package com.ke.live.network.callback;

import com.ke.live.network.model.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes every outcome of a live-server call into onResponse(body, response, throwable): the body of
 * a 2xx reply, a null body on an HTTP error or a network failure (then throwable says why). Before
 * that, dataCorrect tells whether the reply is a success: a 2xx body, and errno 0 when it is a
 * Result. A cancelled call reaches nothing.
 */
public class LiveCallbackAdapter<T> implements Callback<T> {
    /**
     * Written just before each dispatch, so one adapter serves one call at a time. For example, a
     * 2xx Result with errno 3 delivers a body, but dataCorrect is false.
     */
    protected boolean dataCorrect;

    public void onResponse(T response, Response<?> originalResponse, Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A cancelled call is dropped silently; the null check on call comes before isCanceled is
        // asked.
        if (call != null && call.isCanceled()) {
            return;
        }
        T body = response.isSuccessful() ? response.body() : null;
        dataCorrect = body != null && (!(body instanceof Result) || ((Result<?>) body).isSuccess());
        onResponse(body, response, null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }
        dataCorrect = false;
        onResponse(null, null, t);
    }
}
