/*
 * Supplies the layout resource and view setup that child views run while being constructed.
 */
package com.cydetec.jglive.activity.base.view.childview;

/**
 * Description: 页面初始化
 */
public interface ChildViewInit {

    int getLayoutRes();

    void initView();
}
