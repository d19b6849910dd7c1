/*
 * There are two calls, init with a Context and intercept per request; Router's call() may pass a
 * null context to intercept, so implementations must allow for it.
 */
package com.cydetec.router2.interceptor;

import android.content.Context;

/**
 * A route interceptor. intercept returns true to stop the request.
 */
public interface IRouteInterceptor {
    void init(Context context);

    boolean intercept(Context context, String url);
}
