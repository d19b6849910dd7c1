/*
 * Declares the calls a splash screen must support: loading from LoadingView, showing splash or
 * menu data, closing, and showing the authorization and update dialogs.
 */
package com.cydetec.decorationworkflow.splash.view;

import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.SplashBean;

public interface SplashView extends LoadingView {

    void showSplash(SplashBean splashBean);
    void showMenu(MenuBean menuBean);
    void close();

    void showAuthorizeDialog();
    void showUpdateDialog();
}
