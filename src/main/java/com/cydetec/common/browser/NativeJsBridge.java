package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseShareEntity;

/**
 * Native actions reachable through the JS bridge. TitleBarJsBridge and ExtendedJsBridge both
 * extend it and add their own calls.
 */
public interface NativeJsBridge {
    /**
     * 自定义分享信息
     *
     * @param entity 分享实体
     */
    void actionShareInNative(BaseShareEntity entity);

    /**
     * 自定义按钮点击跳转链接
     *
     * @param url 跳转 路径
     */
    void actionWithUrlInNative(String url);

    /**
     * 自定义按钮点击 回调信息
     *
     * @param funcName 方法名称
     * @param callback 回调
     */
    void callAndBackInNative(String funcName, String callback);

    /**
     * 获取原生信息
     */
    String getStaticData();

    /**
     * 关闭 当前web
     *
     * @param url 回退页面的 path
     */
    void closeWebInNative(String url);

}
