/*
 * Supplies default answers for most DialogConfig settings, so a subclass only has to implement
 * getLayoutResId and init. The defaults are the LibCoreDialog theme, no window changes, cancelable
 * but not by touching outside, no dismiss listener and a gravity of -1.
 */
package com.cydetec.decorationworkflow.dialog.base;

import android.content.DialogInterface;
import android.view.Window;

import com.cydetec.decorationworkflow.R;

/**
 * 不需要设置全部配置项时可以使用此抽象类
 */
public abstract class BaseDialogConfig implements DialogConfig {

    @Override
    public int getThemeResId() {
        return R.style.LibCoreDialog;
    }

    /**
     * 重置dialog属性，如宽高，位置等
     *
     * @param window dialog窗口
     */
    @Override
    public void configureWindow(Window window) {
    }

    /**
     * 是否点击外部dissmiss dialog，默认false
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 是否能被取消，默认true
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * 检测是否设置了DialogInterface.OnDismissListener，用来dialog销毁的回调
     *
     * @return OnDismissListener, 默认为null
     */
    @Override
    public DialogInterface.OnDismissListener getOnDismissListener() {
        return null;
    }

    @Override
    public int getGravity() {
        // -1 is the default gravity value; subclasses override this to place the dialog.
        return -1;
    }

    /**
     * Ignores the dismiss handle; override it to keep the handle if the dialog must close itself.
     */
    @Override
    public void setDismissCallback(Dismissable dismiss) {
        // no implement
    }
}
