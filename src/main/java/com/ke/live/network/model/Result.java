/*
 * Generic Gson envelope. LiveCallbackAdapter counts a Result body as correct only when isSuccess
 * is true, whatever data holds.
 */
package com.ke.live.network.model;

/**
 * Envelope of every reply of the live server: {"errno": 0, "error": "", "data": ...}. errno 0 means
 * success; any other errno carries the reason in error.
 */
public class Result<T> {
    public int errno;
    public String error;
    public T data;

    public boolean isSuccess() {
        return errno == 0;
    }
}
