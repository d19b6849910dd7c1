/*
 * LoadingView that also receives a selected MenuBean through onMenuSelected.
 */
package com.cydetec.decorationworkflow.login.view;

import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;

public interface MenuSelectListener  extends LoadingView {
    void onMenuSelected(MenuBean menu);
}
