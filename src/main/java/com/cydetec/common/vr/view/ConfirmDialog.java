/*
 * Builds a themed dialog from the cl_confirm_dialog_warn layout. The Builder collects texts and
 * listeners, and create() inflates the layout, hides the title, shows or hides each button and the
 * message depending on whether its text was set, and wires each click to its listener with the
 * matching BUTTON_POSITIVE or BUTTON_NEGATIVE code. The back-key listener is copied onto the
 * dialog's public field, which onBackPressed reads.
 */
package com.cydetec.common.vr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.vr.R;

/**
 * A message with up to two buttons (cl_confirm_dialog_warn without its title). The back key is
 * reported to mOnBackKeyPressedListener before the dialog's own handling.
 */
public class ConfirmDialog extends Dialog {

    public DialogInterface.OnClickListener mOnBackKeyPressedListener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        if (mOnBackKeyPressedListener != null) {
            // The back key is reported with BUTTON_POSITIVE as its code, so a listener cannot tell
            // it from the OK button by that value alone. Afterwards the normal back handling runs,
            // which cancels the dialog when it is cancelable.
            mOnBackKeyPressedListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        super.onBackPressed();
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener onBackKeyPressedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnBackKeyPressedListener(DialogInterface.OnClickListener listener) {
            this.onBackKeyPressedListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.CLDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.cl_confirm_dialog_warn, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title view is always hidden, and the Builder has no way to set a title.
            layout.findViewById(R.id.warn_dialog_title).setVisibility(View.GONE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.warn_btn_dialog_ok), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.warn_btn_dialog_cancel), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            TextView messageView = layout.findViewById(R.id.warn_dialog_message);
            // A null message hides the message view, while an empty string still shows an empty
            // view.
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // Copied onto the dialog because onBackPressed runs on the dialog, which has no link
            // back to the Builder.
            dialog.mOnBackKeyPressedListener = onBackKeyPressedListener;
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private static void bindButton(final ConfirmDialog dialog, TextView button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button entirely, while an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // Nothing here dismisses the dialog on a click. Closing is left to the listener, which
            // receives the dialog, and a button without a listener is shown but does nothing.
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
