/*
 * Fills a dialog layout with a title, a message, a close icon and a skip button, and wires both
 * buttons to notify an optional listener and then dismiss. The constructor only stores texts and
 * listeners. init binds them once a host has inflated the layout named by getLayoutResId, and
 * setDismissCallback supplies the handle the click handlers use to close. DialogManager calls init
 * before setDismissCallback, which works because the handlers read dialogHandle only at click
 * time.
 */
package com.cydetec.decorationworkflow.dialog.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.dialog.base.BaseDialogConfig;
import com.cydetec.decorationworkflow.dialog.base.Dismissable;
import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageDialog extends BaseDialogConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Either listener may be null; a click on that button then only dismisses.
     */
    private DialogButtonListener skipClickListener;
    private DialogButtonListener closeClickListener;
    /**
     * Set by the host through setDismissCallback and passed to the listeners as well as used for
     * dismissal; if no host sets it, clicks still notify but nothing closes.
     */
    private Dismissable dialogHandle;
    private String mTitle;
    private String mMessage;
    private String skipText;
    protected ImageView closeButton;
    protected TextView messageView;
    protected TextView skipButton;
    protected TextView titleView;

    public MessageDialog(String title, String message,
                         String strSkip, DialogButtonListener skipListener, DialogButtonListener closeListener) {
        mTitle = title;
        mMessage = message;
        skipText = strSkip;
        skipClickListener = skipListener;
        closeClickListener = closeListener;
    }

    @Override
    public void init(View view) {
        // When PatchProxy reports the call as supported, the redirect has already run in place of
        // this body, so the method returns at once; the same check opens every method below that
        // carries it.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8851, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = view.findViewById(R.id.tv_dialog_title);
        messageView = view.findViewById(R.id.tv_dialog_content);
        closeButton = view.findViewById(R.id.iv_dialog_close);
        skipButton = view.findViewById(R.id.tv_dialog_skip);

        // A blank title hides the title view with GONE, so it takes no space and the message moves
        // up.
        if (!StringUtil.isBlanks(mTitle)) {
            titleView.setText(mTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // With a blank skip text the button keeps whatever text the layout gives it.
        if (!StringUtil.isBlanks(skipText)) {
            skipButton.setText(skipText);
        }

        messageView.setText(mMessage);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8852, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener runs before dismissal, so it can still read the dialog's views, but
                // it cannot keep the dialog open because dismiss follows regardless.
                if (closeClickListener != null) {
                    closeClickListener.onButtonClick(view, dialogHandle);
                }
                if (dialogHandle != null) {
                    dialogHandle.dismiss();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8853, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same order as the close icon: notify first, then dismiss through the handle.
                if (skipClickListener != null) {
                    skipClickListener.onButtonClick(view, dialogHandle);
                }
                if (dialogHandle != null) {
                    dialogHandle.dismiss();
                }
            }
        });

    }

    @Override
    public void setDismissCallback(Dismissable dismissable) {
        dialogHandle = dismissable;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lib_dialog_type2;
    }
}
