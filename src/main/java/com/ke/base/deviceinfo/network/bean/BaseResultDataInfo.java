/*
 * Adds getMsg, which exposes the inherited message field; everything else comes from the app's
 * envelope class.
 */
package com.ke.base.deviceinfo.network.bean;

/**
 * Reply of the device-info server: the app's result envelope with a data payload; code 0 means
 * success here.
 */
public class BaseResultDataInfo<T> extends com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo<T> {
    public String getMsg() {
        return message;
    }
}
