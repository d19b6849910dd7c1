/*
 * Turns a Retrofit Response into an unchecked exception that keeps the status code, reason phrase
 * and whole response for later inspection.
 */
package com.cydetec.decoration.workflow.base.net.rxadapter;

import retrofit2.Response;

/**
 * The error LinkRxCallAdapterFactory sends for a non-2xx, 204 or 205 response.
 */
public class RetrofitHttpException extends RuntimeException {
    private final int code;
    private final String message;
    /**
     * Marked transient, so a serialized copy of the exception loses the response, and response()
     * then returns null.
     */
    private final transient Response<?> response;

    public RetrofitHttpException(Response<?> response) {
        // For example, a 404 with reason "Not Found" gives getMessage() "HTTP 404 Not Found",
        // while message() returns just "Not Found".
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.message = response.message();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Response<?> response() {
        return response;
    }
}
