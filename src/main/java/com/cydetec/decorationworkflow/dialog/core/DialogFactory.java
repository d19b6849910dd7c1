/*
 * Creates CancelableDialog instances with an optional theme, content view and back-key listener.
 */
package com.cydetec.decorationworkflow.dialog.core;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A styleId of -1 picks the constructor without a theme, so the platform's default dialog
     * theme applies; any other value is passed as the theme resource. A null contentView leaves
     * the dialog without content, and the listener, which may be null, is stored as given.
     */
    public static CancelableDialog create(Context context, int styleId, View contentView, CancelableDialog.OnBackPressedListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(styleId), contentView, listener}, null, changeQuickRedirect, true, 8845, new Class[]{Context.class, Integer.TYPE, View.class, CancelableDialog.OnBackPressedListener.class}, CancelableDialog.class);
        if (result.isSupported) {
            return (CancelableDialog) result.result;
        }
        CancelableDialog dialog;
        if (styleId != -1) {
            dialog = new CancelableDialog(context, styleId);
        } else {
            dialog = new CancelableDialog(context);
        }
        if (contentView != null) {
            dialog.setContentView(contentView);
        }
        dialog.setBackPressedListener(listener);
        return dialog;
    }
}
