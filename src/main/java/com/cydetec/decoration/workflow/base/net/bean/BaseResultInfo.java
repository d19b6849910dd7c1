/*
 * Models the common reply envelope that deserialized bodies extend; isSuccess reduces it to a
 * single comparison on code.
 */
package com.cydetec.decoration.workflow.base.net.bean;

/**
 * The envelope of every "decorate" server reply: {"code": ..., "message": ...}. Code 2000 means the
 * request succeeded; any other code carries the reason in message.
 */
public class BaseResultInfo {
    public static final int CODE_SUCCESS = 2000;

    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only the exact value 2000 counts as success. The message is not consulted.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
