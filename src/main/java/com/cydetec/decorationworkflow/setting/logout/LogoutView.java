/*
 * Callback contract for the logout screen, adding a logout-success signal to the loading view.
 */
package com.cydetec.decorationworkflow.setting.logout;

import com.cydetec.decoration.workflow.base.view2.LoadingView;

public interface LogoutView extends LoadingView {

    void logoutSuc();
}
