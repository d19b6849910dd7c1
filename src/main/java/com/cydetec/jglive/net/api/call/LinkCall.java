package com.cydetec.jglive.net.api.call;

import com.cydetec.jglive.net.api.callback.Callback2;

/**
 * Extends Cloneable but declares no clone(); copying is left to implementations.
 */
public interface LinkCall<T> extends Cloneable{
    void enqueue(Callback2<T> callback2);
    /**
     * Cancels the request.
     */
    void cancel();
    /** Returns true if this call has been canceled. */
    boolean isCanceled();
}
