/*
 * Builds an update dialog, shows it at once and returns it. The dialog is a DialogManager wrapped
 * around either a MessageDialog or a ProgressDialog. Callers keep the returned manager to check
 * isShowing and to dismiss it from the button listeners they passed in. Both methods first consult
 * the static changeQuickRedirect hook through PatchProxy. When a patch handles the call, the
 * patch's DialogManager is returned and nothing is built here.
 */
package com.cydetec.decorationworkflow.ui;

import android.content.Context;

import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.cydetec.decorationworkflow.dialog.content.MessageDialog;
import com.cydetec.decorationworkflow.dialog.content.ProgressDialog;
import com.cydetec.decorationworkflow.dialog.core.DialogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 版本升级对话框
 */
public class UpdateDialogFactory {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static DialogManager showUpdateDialog(Context context, String title,
                                                 String message, String buttonText, DialogButtonListener leftButtonListener, DialogButtonListener rightButtonListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, title, message, buttonText, leftButtonListener, rightButtonListener}, null, changeQuickRedirect, true, 8796, new Class[]{Context.class, String.class, String.class, String.class, DialogButtonListener.class, DialogButtonListener.class}, DialogManager.class);
        if (proxyResult.isSupported) {
            return (DialogManager) proxyResult.result;
        }
        // The title, message, button text and both listeners reach MessageDialog unchanged. The
        // manager is already visible when it is returned, so callers must not call show again.
        DialogManager dialogManager = new DialogManager(context, new MessageDialog(title, message, buttonText, leftButtonListener, rightButtonListener));
        dialogManager.show();
        return dialogManager;
    }


    public static DialogManager showUpdateDialogWithProgress(Context context, String title, String hint, String buttonText, DialogButtonListener leftButtonListener, DialogButtonListener rightButtonListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, title, hint, buttonText, leftButtonListener, rightButtonListener}, null, changeQuickRedirect, true, 8798, new Class[]{Context.class, String.class, String.class, String.class, DialogButtonListener.class, DialogButtonListener.class}, DialogManager.class);
        if (proxyResult.isSupported) {
            return (DialogManager) proxyResult.result;
        }
        // An empty string fills the fourth text slot of ProgressDialog. UpdateManager later
        // reaches this content through getDelegate to set the progress and to reveal the install
        // buttons.
        DialogManager dialogManager = new DialogManager(context, new ProgressDialog(title, hint, buttonText, "", leftButtonListener, rightButtonListener));
        dialogManager.show();
        return dialogManager;
    }
}
