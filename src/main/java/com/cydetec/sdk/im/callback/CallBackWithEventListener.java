/*
 * Lets a caller show stored data at once through onEvent, before the server answer replaces it.
 */
package com.cydetec.sdk.im.callback;

/**
 * A CallBackListener that is first handed what the local store already holds (onEvent), then the
 * server's answer (onResponse) or the failure (onError).
 */
public interface CallBackWithEventListener<T> extends CallBackListener<T> {
    void onEvent(T localData);
}
