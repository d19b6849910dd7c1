/*
 * View callbacks that deliver a login result (LoginBean), a selected MenuBean, and toast, error or
 * warning text, on top of the LoadingView contract.
 */
package com.cydetec.decorationworkflow.login.view;

import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;

public interface LoginResultView extends LoadingView {
    void onLoginSuccess(LoginBean loginBean);

    void onMenuSelected(MenuBean menu);

    void showToast2(String toast);

    void showError(String msg);

    void showWarning(String msg);
}
