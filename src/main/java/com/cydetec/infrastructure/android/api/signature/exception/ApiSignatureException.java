/*
 * Unchecked base for signing and verification errors that carries a short error code next to the
 * message; SignatureResult copies both when built from one.
 */
package com.cydetec.infrastructure.android.api.signature.exception;

/**
 * 签名生成或校验错误。
 *
 */
public class ApiSignatureException extends RuntimeException {
    private final String code;

    public ApiSignatureException(String message, String code) {
        super(message);
        this.code = code;
    }

    public ApiSignatureException(String message, String code, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
