/*
 * Declares a single hook that receives one value of type T.
 */
package com.cydetec.jglive.net.api.callback;

public interface Filter<T> {
    void doFilter(T t);
}
