package com.cydetec.decorationworkflow.dialog.base;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * Dialog配置
 */
public interface DialogConfig {

    /**
     * @return dialog主题资源id，默认LibCoreDialog
     */
    int getThemeResId();

    /**
     * @return 布局id
     */
    int getLayoutResId();

    /**
     * 绑定子控件，初始化对话框控件的内容和设置回掉
     *
     * @param rootView 根view
     */
    void init(View rootView);

    /**
     * Gives the implementation a handle for closing the dialog it configures.
     */
    void setDismissCallback(Dismissable dismiss);

    /**
     * 重置dialog属性，如宽高，位置等
     *
     * @param window dialog窗口
     */
    void configureWindow(Window window);

    /**
     * @return 是否点击外部dissmiss dialog，默认false
     */
    boolean isCanceledOnTouchOutside();

    /**
     * @return 是否能被取消，默认true
     */
    boolean isCancelable();

    /**
     * 检测是否设置了DialogInterface.OnDismissListener，用来dialog销毁的回调
     *
     * @return OnDismissListener, 默认为null
     */
    DialogInterface.OnDismissListener getOnDismissListener();

    /**
     * 获取dialog的重力
     *
     * @return 重力, 默认为-1
     */
    int getGravity();
}
