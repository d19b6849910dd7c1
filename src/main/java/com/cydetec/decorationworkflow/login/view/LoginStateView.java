/*
 * View callbacks for login state: a loaded MenuBean, a successful LoginBean, toast or error text,
 * and explicit showLoading and hideLoading calls beside LoadingView.
 */
package com.cydetec.decorationworkflow.login.view;

import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;

public interface LoginStateView extends LoadingView {
    void onMenuLoaded(MenuBean menu);

    void onLoginSuccess(LoginBean loginBean);

    void showToast3(String toast);

    void showError(String msg);

    void showLoading();

    void hideLoading();
}
