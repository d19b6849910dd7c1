package com.cydetec.decoration.workflow.base.browser.bridge;

import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;

/**
 * Js分享桥接接口
 */
public interface ShareJsBridge extends JsBridge {

    /**
     * 设置 shareConfig 分享配置信息
     */
    void setShareConfigInNative(String shareConfig);

    /**
     * 获取标题栏分享按钮的 IconConfig 配置
     */
    BaseRightButtonBean getRightButton(String iconConfig);
}
