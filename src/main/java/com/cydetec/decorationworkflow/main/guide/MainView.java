/*
 * Callback for the main screen's loading view; it receives the newer-guide list when loading
 * succeeds.
 */
package com.cydetec.decorationworkflow.main.guide;

import com.cydetec.decoration.workflow.base.view2.LoadingView;
import com.cydetec.decorationworkflow.commons.bean.NewerGuideBean;

import java.util.List;

public interface MainView extends LoadingView {

    void getNewGuideSuc(List<NewerGuideBean> newerGuideBeans);

}
