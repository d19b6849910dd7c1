/*
 * A DialogFragment whose texts come from its Builder and whose callback is set afterwards with
 * setCallback. onCreateDialog builds an AlertDialog from those fields and routes the two buttons
 * to the callback, and show(manager) adds the fragment under a fixed tag. The texts are plain
 * fields, so they exist only in the instance the Builder created.
 */
package com.cydetec.decorate.live.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A confirmation with a title, a message and two buttons. The positive button answers
 * Callback.onCancel (the action the dialog asks about, e.g. "end the live"), the negative one
 * Callback.onContinue (go on as before).
 */
public class ConfirmDialog extends DialogFragment {
    private static final String TAG = "ConfirmDialog";

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * May be null, in which case the buttons only close the dialog, as AlertDialog buttons do.
     */
    private Callback callback;

    public interface Callback {
        void onCancel();

        void onContinue();
    }

    public static class Builder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.title = title;
            dialog.message = message;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            return dialog;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Texts and callback are not kept when the fragment is recreated, so a restored dialog
        // would be empty and could not pass the choice on; it closes instead.
        if (savedInstanceState != null && callback == null) {
            // setShowsDialog(false) stops the fragment from building and showing a dialog for this
            // restored instance, and the AllowingStateLoss form lets the removal go through even
            // after the activity state was saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null title or message leaves that part out of the AlertDialog, and a null button text
        // hides that button.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onContinue();
                        }
                    }
                })
                .create();
    }

    public void show(FragmentManager manager) {
        // Always shows under the fixed tag "ConfirmDialog".
        show(manager, TAG);
    }
}
