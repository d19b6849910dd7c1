/*
 * Funnels every HttpCallback outcome into one onResponse hook that records whether the last
 * delivered result carried code 0. Success paths pass the parsed body. HTTP failure paths (no
 * content, unauthenticated, client and server errors) go through failure with a null entity.
 * Network and unexpected errors go through exception with a null entity and the throwable.
 * handleCallCancel is the single gate: it logs any throwable and skips onResponse for canceled
 * calls, so the flag keeps its previous value there.
 */
package com.ke.base.deviceinfo.network.callback;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.ke.base.deviceinfo.utils.LogUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;

import retrofit2.Response;

public class LinkCallbackAdapter<T extends BaseResultInfo> implements HttpCallback<T> {
    private static final String TAG = LinkCallbackAdapter.class.getSimpleName();
    private static final String APP_STORE_HEADER = "AppStore_Rating";
    /**
     * Starts false and becomes true only after a delivered result was a non-null entity with code
     * 0.
     */
    private boolean mValidEntity;

    public boolean isValidEntity() {
        return mValidEntity;
    }

    public void onResponse(T entity, Response<?> response,
                           Throwable t) {
        // Only a present entity with a nonzero code logs its message; a null entity from a failure
        // or error is not logged here.
        if (entity != null && entity.getCode() != 0) {
            LogUtil.e(entity.getMessage());
        }

        // For example, code 0 gives true, code 401 gives false after logging, and a null body
        // gives false.
        mValidEntity = entity != null && entity.getCode() == 0;
    }

    public void failure(Response<?> response, HttpCall call) {
        handleCallCancel(null, response, null, call);
    }

    public void exception(Throwable t, HttpCall call) {
        handleCallCancel(null, null, t, call);
    }

    @Override
    public void networkError(IOException e, HttpCall call) {
        exception(e, call);
    }

    @Override
    public void unexpectedError(Throwable t, HttpCall call) {
        exception(t, call);
    }

    public void successAdapt(T entity, HttpCall<T> call) {
        handleCallCancel(entity, null, null, call);
    }

    @Override
    public void success(Response<T> response, HttpCall<T> call) {
        // body() can be null on a successful HTTP call, and onResponse then stores false.
        handleCallCancel(response.body(), response, null, call);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> call) {
        failure(response, call);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        failure(response, call);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> call) {
        failure(response, call);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> call) {
        failure(response, call);
    }

    private void handleCallCancel(T entity, Response<?> response,
                                  Throwable t, HttpCall call) {
        if (t != null) {
            LogUtil.e(TAG, "exception: " + t);
        }
        // A null call counts as not canceled, so the result is still delivered.
        if (call == null || !call.isCanceled()) {
            onResponse(entity, response, t);
        } else {
            // Canceled calls never reach onResponse, leaving isValidEntity unchanged.
            LogUtil.e("cancel api ", "");
        }
    }
}
