/*
 * Declares what a title bar lets the web layer change: the title, the menu buttons and the
 * animation used when the page opens.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.model.ModelStub;

import java.util.List;

public interface TitleBarActions {

    /**
     * 设置标题
     *
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 废弃，使用 menuButtons
     */
    @Deprecated
    void setRightButtons(List<ModelStub> rightButtons);

    /**
     * 设置菜单按钮
     */
    void setMenuButtons(List<ModelStub> menuButtons);

    /**
     * The animation kind is given as a string.
     */
    void openNaviAnimation(String type);
}
