/*
 * Carries the server error code and message so subscribers can tell which kind of invalid login
 * occurred.
 */
package com.cydetec.sdk.im.bean;

/**
 * EventBus event: the IM login is no longer valid (errno 10102 from the long link, 41201 for an
 * expired OAuth token).
 */
public class LoginInvalidInfo {
    public int code;
    public String msg;

    public LoginInvalidInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
