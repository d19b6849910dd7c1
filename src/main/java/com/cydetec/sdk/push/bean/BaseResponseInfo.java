/*
 * Reply body that PushApi's subscribe and unsubscribe calls are both typed to return.
 */
package com.cydetec.sdk.push.bean;

/**
 * Answer of the push server: errno 0 is success, otherwise error says why.
 */
public class BaseResponseInfo {
    public int errno;
    public String error;
}
