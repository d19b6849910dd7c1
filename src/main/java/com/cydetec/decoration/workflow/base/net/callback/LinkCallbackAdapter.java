package com.cydetec.decoration.workflow.base.net.callback;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;

/**
 * The app's HttpCallback for "decorate" requests. It is the device-info library's
 * LinkCallbackAdapter (com.ke.base.deviceinfo.network.callback), which already routes every
 * outcome into onResponse(entity, response, throwable): the body on a 2xx, a null entity on an HTTP
 * error or a network failure. Callers check entity.getCode() == 2000 themselves.
 */
public class LinkCallbackAdapter<T extends BaseResultInfo>
        extends com.ke.base.deviceinfo.network.callback.LinkCallbackAdapter<T> {
}
