/*
 * Callback for a dialog button click that also passes a handle able to dismiss the dialog.
 */
package com.cydetec.decorationworkflow.dialog.base;

import android.view.View;

public interface DialogButtonListener {
    /**
     * dialog按钮点击的回调
     * @param view 按钮
     */
    void onButtonClick(View view, Dismissable dismiss);
}
