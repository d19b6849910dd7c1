/*
 * Marker view type that adds nothing beyond LoadingView.
 */
package com.cydetec.decorationworkflow.login.view;

import com.cydetec.decoration.workflow.base.view2.LoadingView;

public interface LoginView extends LoadingView {

}
