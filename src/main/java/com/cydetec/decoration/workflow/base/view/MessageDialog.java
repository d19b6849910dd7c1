package com.cydetec.decoration.workflow.base.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled message dialog with one button (built like {@link DialogHelper#createTitledDialog}).
 */
public class MessageDialog {

    public static CustomDialog create(Context context, String title, String message, String button,
                                      DialogInterface.OnClickListener listener) {
        return DialogHelper.createTitledDialog(context, title, message, button, listener);
    }
}
