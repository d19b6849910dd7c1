package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone-number field shown as "xxx xxxx xxxx". {@link #getPhoneText()} gives the digits only; the
 * listener hears the digits and whether a full 11-digit number has been typed.
 */
public class PhoneEditText extends EditText {
    private static final int PHONE_LENGTH = 11;

    private OnPhoneEditTextChangeListener listener;
    private boolean formatting;

    public interface OnPhoneEditTextChangeListener {
        void onPhoneTextChanged(String phone, boolean isFormatted);
    }

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_LENGTH + 2)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = digitsOf(s);
                String formatted = format(digits);
                if (!formatted.contentEquals(s)) {
                    formatting = true;
                    int selection = getSelectionEnd();
                    int digitsBeforeCursor = digitsOf(s.subSequence(0, Math.max(0, Math.min(selection, s.length())))).length();
                    s.replace(0, s.length(), formatted);
                    setSelection(cursorFor(formatted, digitsBeforeCursor));
                    formatting = false;
                }
                if (listener != null) {
                    listener.onPhoneTextChanged(digits, digits.length() == PHONE_LENGTH);
                }
            }
        });
    }

    public void setOnPhoneEditTextChangeListener(OnPhoneEditTextChangeListener listener) {
        this.listener = listener;
    }

    /** The number without the formatting spaces. */
    public String getPhoneText() {
        return digitsOf(getText());
    }

    private static String digitsOf(CharSequence s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.length() > PHONE_LENGTH ? sb.substring(0, PHONE_LENGTH) : sb.toString();
    }

    /** "13812345678" -> "138 1234 5678"; shorter input is split the same way as it grows. */
    static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private static int cursorFor(String formatted, int digits) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (seen == digits) {
                return i;
            }
            if (formatted.charAt(i) != ' ') {
                seen++;
            }
        }
        return formatted.length();
    }
}
