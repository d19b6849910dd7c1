/*
 * Declares the outcome hooks a LinkCall reports to: one for a parsed success, one for failures,
 * one for network IOExceptions, and four taking the raw Response, each also given the LinkCall.
 */
package com.cydetec.jglive.net.api.callback;

import com.cydetec.jglive.net.api.call.LinkCall;

import java.io.IOException;

import retrofit2.Response;

public interface Callback2<T> {
    void onSuccess(T info, LinkCall linkCall);

    void onFailure(Throwable error, LinkCall linkCall);

    void onHttpResponse(Response<?> response, LinkCall linkCall);

    void onClientError(Response<?> response, LinkCall linkCall);

    void onServerError(Response<?> response, LinkCall linkCall);

    void onOtherResponse(Response<?> response, LinkCall linkCall);

    void onNetworkError(IOException error, LinkCall linkCall);

}
