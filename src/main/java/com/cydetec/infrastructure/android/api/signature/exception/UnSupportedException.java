/*
 * Signature error always tagged UNSUPPORTED; HmacSigner throws it when the HMAC computation fails,
 * and the two-argument form also keeps a cause.
 */
package com.cydetec.infrastructure.android.api.signature.exception;

/**
 * 不支持的签名算法。
 *
 */
public class UnSupportedException extends ApiSignatureException {
    public UnSupportedException() {
        this("Unsupported exception. ");
    }

    public UnSupportedException(String message) {
        super(message, "UNSUPPORTED");
    }

    public UnSupportedException(String message, Throwable throwable) {
        super(message, "UNSUPPORTED", throwable);
    }
}
