/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具类
 */
public class KeyboardUtils {

    /**
     * 显示键盘
     */
    public static void showInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is made focusable and given focus before showSoftInput, because the input
            // method only opens for the view that holds focus.
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideInputWindow(EditText editText) {
        if (editText == null) {
            return;
        }
        IBinder token = editText.getWindowToken();
        // A null token means the view is not attached to a window, so there is no keyboard to
        // hide.
        if (token == null) {
            return;
        }
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
