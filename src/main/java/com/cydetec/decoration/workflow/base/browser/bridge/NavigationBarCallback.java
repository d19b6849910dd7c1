/*
 * Receives navigation bar changes from web content. Each action setter pairs a button title with a
 * HybridBridge.NoOpCallback to run when the button is used. Right buttons arrive as a list of
 * BaseRightButtonBean, and the title and subtitle each carry a color string.
 */
package com.cydetec.decoration.workflow.base.browser.bridge;

import com.cydetec.decoration.workflow.base.browser.HybridBridge;
import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;

import java.util.List;

public interface NavigationBarCallback {

    void setLeftAction(String title, HybridBridge.NoOpCallback noOpCallback);

    void setRightAction(String title, HybridBridge.NoOpCallback noOpCallback);

    void setCloseAction(String title, HybridBridge.NoOpCallback noOpCallback);

    void setBackAction(String title, HybridBridge.NoOpCallback noOpCallback);

    void setMoreAction(String title, HybridBridge.NoOpCallback noOpCallback);

    void setRightButtons(List<BaseRightButtonBean> buttons);

    void setNavTitle(String title, String color);

    void setNavSubtitle(String subtitle, String color);
}
