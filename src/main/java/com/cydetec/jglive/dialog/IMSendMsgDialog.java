/*
 * A bottom-anchored chat input dialog built through Builder, which copies maxLength and layoutRes
 * onto a new instance with a DialogConfig. setupViews wires everything once the view exists: input
 * filters cap length and strip newlines, a TextWatcher recolours the send button and grows the
 * field, and a resize listener on CheckSoftInputLayout reports the keyboard height or closes the
 * dialog when the keyboard goes down. The send click copies the text into message and passes it to
 * SendListener. The text stays cached until clearInput, and getMessage reads it back.
 * KeyboardListener is told about height changes and about every close caused by the keyboard or by
 * an outside click.
 */
package com.cydetec.jglive.dialog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.live.utils.UIUtils;
import com.cydetec.jglive.R;
import com.cydetec.jglive.util.ResourceUtils;
import com.cydetec.jglive.view.CheckSoftInputLayout;

public class IMSendMsgDialog extends BaseDialog {

    private SendListener sendListener;
    private EditText inputEditText;
    private static final int defaultLayoutRes = R.layout.dialog_business_im_send_msg_layout;
    /**
     * 0 means "use defaultLayoutRes", and getLayoutRes resolves it that way.
     */
    private int layoutRes = defaultLayoutRes;
    private KeyboardListener keyboardListener;
    private String message; // 缓存发送的内容
    /**
     * Passed unchanged to InputFilter.LengthFilter in setupViews, so a value of 0 (the Builder's
     * default when setMaxLength is not called) admits no characters.
     */
    private int maxLength;

    public static class Builder {
        private int maxLength;
        private int layoutRes = 0;

        public Builder setMaxLength(int length) {
            this.maxLength = length;
            return this;
        }

        public IMSendMsgDialog build() {
            return buildWithConfig(null);
        }

        /**
         * A null config is replaced with a fresh DialogConfig, so the cast in getDialogConfig
         * succeeds for dialogs made here.
         */
        public IMSendMsgDialog buildWithConfig(DialogConfig config) {
            if (config == null) {
                config = new DialogConfig();
            }
            IMSendMsgDialog dialog = new IMSendMsgDialog();
            dialog.config = config;
            dialog.maxLength = this.maxLength;
            dialog.layoutRes = this.layoutRes;
            return dialog;
        }
    }


    @Override
    public BaseDialogConfig getConfig() {
        return getDialogConfig();
    }

    @Override
    public int getLayoutRes() {
        // Builder.layoutRes starts at 0, so a builder-made dialog falls back to defaultLayoutRes.
        if (layoutRes == 0) {
            return defaultLayoutRes;
        } else {
            return layoutRes;
        }
    }


    @Override
    public void setupViews(View dialogView) {
        // Returns early when the layout has no input field, leaving the send button and the
        // keyboard handling unwired.
        inputEditText = (EditText) findViewById(R.id.et_input_message);
        if (inputEditText == null) {
            return;
        }
        //EditText 不允许输入换行
        inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEditText.setGravity(Gravity.TOP);
        inputEditText.setSingleLine(false);
        inputEditText.setHorizontallyScrolling(false);
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength), textFilter};
        inputEditText.setFilters(filters);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trim check stops whitespace-only text: "   " is non-empty but trims to "",
                // so nothing is sent.
                if (sendListener != null && inputEditText.getText() != null && !TextUtils.isEmpty(inputEditText.getText().toString()) && !TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    message = inputEditText.getText().toString();
                    sendListener.onSend(message);
                }

            }
        });
        // setText runs the text through the filters just installed, so any text already present is
        // cut to maxLength and loses its newlines. Because this comes before
        // addTextChangedListener, it does not trigger updateSendButtonState.
        Editable text = inputEditText.getText();
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            inputEditText.setText(text.toString());
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSendButtonState(inputEditText);
            }
        });
        final CheckSoftInputLayout layout = (CheckSoftInputLayout) findViewById(R.id.check_layout);
        layout.setOnResizeListener(new CheckSoftInputLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                //表示 键盘弹起
                if (h < oldh) {
                    if (keyboardListener != null) { // 通知发送框高度
                        keyboardListener.onKeyboardHeightChanged(oldh - h);
                    }
                }
                //表示 键盘收起
                if (h > oldh + 200 && oldh > 0) {
                    // 关闭当前弹窗
                    dismiss();
                    if (keyboardListener != null) {
                        keyboardListener.onHide();
                    }
                }
            }
        });
        // 关闭弹窗的部分
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click whose view id is ll_container keeps the dialog open; any other id
                // dismisses it and reports onHide.
                if (v.getId() == R.id.ll_container) {
                    // 点击发送框，需要保持原来状态
                } else {
                    dismiss();
                    if (keyboardListener != null) {
                        keyboardListener.onHide();
                    }
                }
            }
        });
        // Focus plus SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard with the dialog, and
        // ADJUST_RESIZE makes the window shrink so that onResize fires.
        inputEditText.requestFocus();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }


    }

    private void updateSendButtonState(final EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (!(findViewById(R.id.tv_send) instanceof TextView)) {
            return;
        }
        // Blank or whitespace-only text greys the send button. Otherwise it turns dark and the
        // height is recomputed; a blank field keeps its last height.
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {
            ((TextView) findViewById(R.id.tv_send)).setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
        } else {
            ((TextView) findViewById(R.id.tv_send)).setTextColor(ResourceUtils.getColor(R.color.color_222222));
            // Posted so that getLineCount reflects the new text after layout. Example: lineHeight
            // 50, 3 lines and getPixel(20f) = 40 give a height of 190.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                    layoutParams.height = (editText.getLineHeight() * editText.getLineCount()) + UIUtils.getPixel(20f);
                    editText.setLayoutParams(layoutParams);
                }
            });
        }
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface SendListener {
        void onSend(String message);
    }

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int height);

        void onHide();
    }

    public DialogConfig getDialogConfig() {
        // Casts whatever BaseDialog holds; a config of another BaseDialogConfig type would throw
        // ClassCastException.
        return (DialogConfig) super.getConfig();
    }


    /**
     * No dimming, the given theme, pinned to the bottom at full width.
     */
    public static final class DialogConfig extends BaseDialogConfig {
        @Override
        public float getDimAmount() {
            return 0f;
        }

        @Override
        public int getThemeRes() {
            return R.style.BusinessKeyWordDialogStyle;
        }

        @Override
        public int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        public int getWidth() {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    public void clearInput() {
        if (inputEditText != null) {
            // setText("") also fires afterTextChanged, which greys the send button.
            inputEditText.setText("");
        }
        // Reset as well, so getMessage returns "" rather than the last sent text.
        message = "";
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null (source kept as is) when the range has no newline; otherwise the range without newlines.
     * Example: "a\nb" becomes "ab".
     */
    InputFilter textFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted range start..end is examined; dest, the text already in the field,
            // is left as it is.
            String text = source.subSequence(start, end).toString();
            if (text.indexOf('\n') < 0) {
                return null;
            }
            return text.replace("\n", "");
        }
    };
}
