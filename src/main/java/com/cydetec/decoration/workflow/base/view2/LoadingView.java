/*
 * Pages that can hide their waiting dialog; BaseFragment implements it for presenters.
 */
package com.cydetec.decoration.workflow.base.view2;

/**
 * description: 显示等待dialog的页面实现该接口
 */

public interface LoadingView {

    void hideLoadingDlg();
}
