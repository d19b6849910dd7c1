/*
 * Shows the TextView's hint only while its text is empty. When non-empty text arrives, the current
 * hint is stashed and cleared; when the text becomes empty again and no hint is set, the stashed
 * one comes back.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmartHintTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last hint removed by setText; null until non-empty text first meets a set hint.
     */
    private CharSequence savedHint;

    public SmartHintTextView(Context context) {
        super(context);
    }

    public SmartHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmartHintTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 7459, new Class[]{CharSequence.class, TextView.BufferType.class}, Void.TYPE).isSupported) {
            return;
        }
        // The text is applied first so the hint checks below see the new state.
        super.setText(text, type);
        // Example: with hint "Name", setText("Bob") stashes and clears it, and setText("")
        // restores "Name"; a hint set by hand while the text is empty is left alone.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(getHint()) && !TextUtils.isEmpty(this.savedHint)) {
            setHint(savedHint);
        } else if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(getHint())) {
            // Refreshed each time non-empty text meets a set hint, so a hint set while text is
            // shown replaces the stash.
            savedHint = getHint();
            setHint(null);
        }
    }
}
