/*
 * Stand-in for the EZVIZ open SDK's com.videogo.exception.BaseException (the SDK is not served;
 * see com.videogo.openapi.EZOpenSDK). It carries the ErrorInfo that getObject() hands back.
 */
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo errorInfo;

    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorInfo = new ErrorInfo(errorCode, message);
    }

    public Object getObject() {
        return errorInfo;
    }
}
