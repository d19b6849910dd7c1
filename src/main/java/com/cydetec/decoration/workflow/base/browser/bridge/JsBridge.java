package com.cydetec.decoration.workflow.base.browser.bridge;

import com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity;

/**
 * Js桥接接口
 */
public interface JsBridge {
    /**
     * 在原生代码中的分享逻辑
     */
    void shareInNative(BaseShareEntity shareEntity);

    /**
     * 在原生代码中处理 action
     */
    void actionWithUrlInNative(String url);

    /**
     * 在原生代码中处理 action 后执行回调
     */
    void callAndBackInNative(String callbackMsg, String callbackName);

    /**
     * 关闭当前页面（WebView）的逻辑
     */
    void closeWebInNative(String action);

    /**
     * 获取静态信息
     */
    String getStaticData();
}
