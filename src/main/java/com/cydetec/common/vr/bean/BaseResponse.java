/*
 * Generic JSON envelope whose data type is chosen by the caller.
 */
package com.cydetec.common.vr.bean;

/**
 * The VR server's answer envelope: errno 0 means success, data holds the payload.
 */
public class BaseResponse<T> {
    public int errno;
    public String error;
    public T data;
}
