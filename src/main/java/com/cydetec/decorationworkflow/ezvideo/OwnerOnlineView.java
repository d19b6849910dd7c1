/*
 * Callback for the owner's online state, on top of loading behaviour.
 */
package com.cydetec.decorationworkflow.ezvideo;

import com.cydetec.decoration.workflow.base.view2.LoadingView;

public interface OwnerOnlineView extends LoadingView {
    void getOwnerStatusSuc(boolean isOnline);
}
