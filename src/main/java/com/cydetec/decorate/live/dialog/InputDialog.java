/*
 * The Builder sets the length limit, the listeners are attached afterwards, and onCreateView wires
 * the layout: a length filter, a watcher that removes line breaks and enables Send only for
 * non-blank text, a click that calls send, and a resize listener on CheckSoftInputLayout. onStart
 * pins the dialog window to the bottom at full width, asks for the keyboard with resizing and
 * focuses the field. Every dismissal, whether by send or otherwise, ends in onDismiss and onHide.
 */
package com.cydetec.decorate.live.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.decorate.live.R;
import com.cydetec.jglive.view.CheckSoftInputLayout;

/**
 * The chat input at the bottom of the room: at most maxLength characters, line breaks removed.
 * Send passes the trimmed text to OnSendListener, empties the field and closes; empty text sends
 * nothing. Height changes of the input (keyboard) and its closing go to OnVisibilityListener.
 */
public class InputDialog extends DialogFragment {
    private static final String TAG = "InputDialog";

    /**
     * A value of 0 or less means no length filter is set.
     */
    private int maxLength;
    private OnSendListener onSendListener;
    private OnVisibilityListener onVisibilityListener;
    private EditText inputView;

    public interface OnSendListener {
        void onSend(String content);
    }

    public interface OnVisibilityListener {
        void onHide();

        void onHeightChanged(int height);
    }

    public static class Builder {
        private int maxLength;

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public InputDialog build() {
            InputDialog dialog = new InputDialog();
            dialog.maxLength = maxLength;
            return dialog;
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        onSendListener = listener;
    }

    public void setOnVisibilityListener(OnVisibilityListener listener) {
        onVisibilityListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_input_dialog, container, false);
        inputView = root.findViewById(R.id.et_input);
        final TextView sendView = root.findViewById(R.id.tv_send);
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes one line break per call. The delete edits the Editable, which runs
                // afterTextChanged again, so pasted text with several breaks loses them one at a
                // time.
                int at = s.toString().indexOf('\n');
                if (at >= 0) {
                    s.delete(at, at + 1);
                }
                // Blank text disables Send: "   " trims to empty, so spaces alone cannot be sent.
                sendView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // Disabled at the start because the watcher only runs once the text first changes.
        sendView.setEnabled(false);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        ((CheckSoftInputLayout) root.findViewById(R.id.check_layout)).setOnResizeListener(
                new CheckSoftInputLayout.OnResizeListener() {
                    @Override
                    public void onResize(int w, int h, int oldw, int oldh) {
                        if (onVisibilityListener != null) {
                            // Reports the layout's new height in pixels, which changes as the
                            // keyboard opens or closes under SOFT_INPUT_ADJUST_RESIZE.
                            onVisibilityListener.onHeightChanged(h);
                        }
                    }
                });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // inputView was set in onCreateView, which runs before onStart.
        inputView.requestFocus();
    }

    private void send() {
        // Line breaks are removed once more and the text is trimmed, so leading and trailing
        // spaces never reach the listener.
        String text = inputView.getText().toString().replace("\n", "").trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (onSendListener != null) {
            onSendListener.onSend(text);
        }
        // Cleared before dismiss, so the field is empty if the same fragment is shown again.
        inputView.setText("");
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the one in send, so onHide always follows onSend.
        if (onVisibilityListener != null) {
            onVisibilityListener.onHide();
        }
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }
}
