/*
 * Shows a warning confirmation dialog built from a chain of Builder setters, and routes the back
 * key to an optional listener before the normal back handling. Builder only stores the title,
 * message, button texts, click listeners and flags. create() reads those values once, inflates the
 * warn layout into a dialog styled with R.style.CLDialog, shows or hides each view, and wires the
 * buttons so that each listener receives the dialog and a DialogInterface button constant. Every
 * method first asks the Robust PatchProxy whether a patch replaces it, and returns the patched
 * result when it does.
 */
package com.cydetec.common.vr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.common.vr.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WarnConfirmDialog extends Dialog {

    /**
     * Shared by all instances and read by every PatchProxy.proxy call in this class; while it
     * reports no patch, the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builder.create assigns this on the dialog it builds, and it may stay null.
     */
    public OnClickListener mOnBackKeyPressedListener;

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6071, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The listener runs before super.onBackPressed, which cancels the dialog only when it is
        // cancelable. The back key is reported as BUTTON_POSITIVE, so a listener cannot tell it
        // apart from a positive click by the button argument alone.
        if (mOnBackKeyPressedListener != null) {
            mOnBackKeyPressedListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        super.onBackPressed();
    }

    protected WarnConfirmDialog() {
        super(null);
    }

    /**
     * Setters only record values and return this, so they can be chained in any order; create()
     * must come last, because later setter calls do not change a dialog that already exists.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * By default the dialog is cancelable, and the title and message are hidden until their
         * visibility flags are set to true.
         */
        private boolean cancelable = true;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private boolean titleVisibility = false;
        private boolean messageVisibility = false;
        private OnClickListener mOnBackKeyPressedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnBackKeyPressedListener(OnClickListener mOnBackKeyPressedListener){
            this.mOnBackKeyPressedListener = mOnBackKeyPressedListener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setTitleVisibility(Boolean visibility) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 6076, new Class[]{Boolean.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Assigning the Boolean to a primitive unboxes it, so passing null throws a
            // NullPointerException here.
            this.titleVisibility = visibility;
            return this;
        }

        public Builder setMessageVisibility(Boolean visibility) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 6077, new Class[]{Boolean.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Like the title flag, a null argument fails on unboxing.
            this.messageVisibility = visibility;
            return this;
        }

        /**
         * 使用指定的主题创建Dialog
         */
        public ConfirmDialog create() {

            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6078, new Class[0], ConfirmDialog.class);
            if (result.isSupported) {
                return (ConfirmDialog) result.result;
            }
            // Each call inflates a fresh layout and builds a new dialog, so one builder can
            // produce several independent dialogs.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.CLDialog);
            View layout = inflater.inflate(R.layout.cl_confirm_dialog_warn, null);

            // The layout fills the dialog's width and takes only the height its content needs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The title is shown only when titleVisibility is true, whatever its text is;
            // otherwise it is removed from the layout with GONE.
            if (titleVisibility) {
                layout.findViewById(R.id.warn_dialog_title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.warn_dialog_title)).setText(title);
            }else {
                layout.findViewById(R.id.warn_dialog_title).setVisibility(View.GONE);
            }
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.warn_btn_dialog_ok))
                        .setText(positiveButtonText);
                // With text but no listener, the button is visible but no click handler is set
                // here. The handler does not dismiss the dialog, so the listener has to do that
                // itself.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.warn_btn_dialog_ok))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6079, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE

                layout.findViewById(R.id.warn_btn_dialog_ok).setVisibility(
                        View.GONE);
            }

            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.warn_btn_dialog_cancel))
                        .setText(negativeButtonText);
                // The negative button follows the same rules as the positive one and reports
                // BUTTON_NEGATIVE.
                if (negativeButtonClickListener != null)
                    ((Button) layout.findViewById(R.id.warn_btn_dialog_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6080, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
            } else {
                // if no cancel button just set the visibility to GONE

                layout.findViewById(R.id.warn_btn_dialog_cancel).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null && messageVisibility) {
                ((TextView) layout.findViewById(R.id.warn_dialog_message))
                        .setText(message);
                layout.findViewById(R.id.warn_dialog_message).setVisibility(View.VISIBLE);
            } else {
                // The message is hidden when it is null or its flag is false. For example, it
                // stays hidden when setMessage was called but setMessageVisibility(true) never
                // was.
                layout.findViewById(R.id.warn_dialog_message).setVisibility(View.GONE);
            }

            // This hands the builder's back-key listener to the new dialog, so onBackPressed can
            // call it.
            dialog.mOnBackKeyPressedListener = mOnBackKeyPressedListener;
            dialog.setContentView(layout);
            // Dialog.setCancelable(false) stops the back key from cancelling the dialog.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

}
