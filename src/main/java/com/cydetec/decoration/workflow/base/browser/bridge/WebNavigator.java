/*
 * Lets web content drive the hosting page: open URLs, with or without a navigation animation, and
 * set or update the title bar's right-side buttons.
 */
package com.cydetec.decoration.workflow.base.browser.bridge;

import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;

import java.util.List;

/**
 * 标题栏菜单操作
 */
public interface WebNavigator {

    void openPage(String url);

    /**
     * 设置标题栏右侧按钮
     */
    @Deprecated
    void setRightButtonsLegacy(List<BaseRightButtonBean> buttons);

    /**
     * 更新标题栏右侧按钮
     */
    void updateRightButtons(List<BaseRightButtonBean> buttons);

    void openNaviAnimation(String url);
}
