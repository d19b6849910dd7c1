/*
 * Both methods are called on the upload thread, not the caller's thread.
 */
package com.cydetec.common.dig;

/**
 * Outcome of one dig upload.
 */
public interface DigCallBack {
    void success();

    void error(Throwable throwable);
}
