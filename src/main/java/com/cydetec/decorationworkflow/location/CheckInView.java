package com.cydetec.decorationworkflow.location;

import com.cydetec.decoration.workflow.base.view2.LoadingView;

/**
 * The check-in screen as CheckInPresenter sees it.
 */
public interface CheckInView extends LoadingView {

    /** The server accepted the check-in (code 2000). */
    void onCheckInSuccess();
}
