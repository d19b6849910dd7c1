/*
 * Base of every IM reply; RxHelper.check fails on a null envelope or on any nonzero errno.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Envelope of every IM HTTP answer: errno 0 is success, otherwise error says why.
 */
public class BaseResponseInfo {
    public int errno;
    public String error;
    public long request_id;
}
