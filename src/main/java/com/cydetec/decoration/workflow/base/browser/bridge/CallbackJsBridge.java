package com.cydetec.decoration.workflow.base.browser.bridge;

/**
 * Js嵌套回调接口
 */
public interface CallbackJsBridge extends JsBridge {

    /**
     * 在原生代码中调用嵌套回调
     */
    void runCallbackInNative(String data, String callbackName);
}
