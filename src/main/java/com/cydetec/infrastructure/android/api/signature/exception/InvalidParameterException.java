/*
 * Signature error for bad signing input, always tagged INVALID_PARAMETERS; the no-argument form
 * supplies a generic message.
 */
package com.cydetec.infrastructure.android.api.signature.exception;

/**
 * 签名参数错误。
 *
 */
public class InvalidParameterException extends ApiSignatureException {
    public InvalidParameterException() {
        this("Invalid auth parameter.");
    }

    public InvalidParameterException(String message) {
        super(message, "INVALID_PARAMETERS");
    }
}
