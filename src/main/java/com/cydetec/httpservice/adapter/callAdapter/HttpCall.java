/*
 * Mirrors retrofit2.Call method for method, with enqueue taking an HttpCallback instead of a
 * Callback.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Response;

/**
 * A request made by a Retrofit service method that returns HttpCall. Like retrofit2.Call, but
 * enqueue reports through an HttpCallback, which gets one method per kind of outcome.
 */
public interface HttpCall<T> extends Cloneable {

    Response<T> execute() throws IOException;

    void enqueue(HttpCallback<T> callback);

    void cancel();

    boolean isCanceled();

    /**
     * Returns a fresh, unexecuted call for the same request, which is how a call is run again.
     */
    HttpCall<T> clone();

    Request request();
}
