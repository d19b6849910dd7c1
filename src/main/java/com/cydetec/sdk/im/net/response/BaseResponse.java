/*
 * Adds a typed payload to the errno/error envelope; RxHelper.data checks the envelope and then
 * returns this field.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Envelope of an IM HTTP answer that carries data.
 */
public class BaseResponse<T> extends BaseResponseInfo {
    public T data;
}
