/*
 * Pairs an IM error code with its message. It is either built from a server code or by wrapping a
 * thrown error. When the cause chain holds an IMException, the first one met walking getCause
 * supplies both the code and the message.
 */
package com.cydetec.sdk.im.exception;

/**
 * Failure of an IM call: either a server answer with a non-zero errno or a thrown error.
 */
public class IMException extends Exception {
    /**
     * Code given when the wrapped chain holds no IMException.
     */
    public static final int CODE_UNKNOWN = -1;

    private final int errorCode;

    /**
     * Wraps a thrown error; when an IMException is in its cause chain, its code and message are
     * kept.
     */
    public IMException(Throwable cause) {
        super(messageOf(cause), cause);
        IMException inner = find(cause);
        // Example: a RuntimeException wrapping IMException(401, "x") yields code 401 and message
        // "x"; a bare IOException yields CODE_UNKNOWN and its own message.
        this.errorCode = inner != null ? inner.errorCode : CODE_UNKNOWN;
    }

    /**
     * Follows getCause from t and returns the first IMException it meets, or null when t is null
     * or the chain ends without one.
     */
    private static IMException find(Throwable t) {
        while (t != null && !(t instanceof IMException)) {
            t = t.getCause();
        }
        return (IMException) t;
    }

    private static String messageOf(Throwable t) {
        IMException inner = find(t);
        return inner != null ? inner.getMessage() : (t == null ? null : t.getMessage());
    }

    public IMException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
