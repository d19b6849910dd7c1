package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import retrofit2.Response;

/**
 * Outcome of an enqueued HttpCall; exactly one method is called per request.
 */
public interface HttpCallback<T> {

    /** HTTP 2xx with a body. */
    void success(Response<T> response, HttpCall<T> call);

    /** HTTP 204, 205, or a 2xx without a body. */
    void noContent(Response<T> response, HttpCall<T> call);

    /** HTTP 401. */
    void unauthenticated(Response<T> response, HttpCall<T> call);

    /** HTTP 4xx other than 401. */
    void clientError(Response<T> response, HttpCall<T> call);

    /** HTTP 5xx. */
    void serverError(Response<T> response, HttpCall<T> call);

    /** The request could not be sent or the response not read (connection, timeout, ...). */
    void networkError(IOException e, HttpCall<T> call);

    /** Any other failure, such as a body that cannot be converted. */
    void unexpectedError(Throwable t, HttpCall<T> call);
}
