/*
 * A full-size frame holding one centred grey text. It starts hidden; showFailed or showNetError
 * sets the matching string and makes it visible, and hide makes it gone again.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.common.vr.R;

/**
 * The state view over the web page: hidden while the page is fine, a message when loading failed
 * (showFailed) or there is no network (showNetError).
 */
public class ProgressLayout extends FrameLayout {
    private final TextView mMessage;

    public ProgressLayout(Context context) {
        super(context);
        mMessage = new TextView(context);
        mMessage.setTextSize(15);
        mMessage.setTextColor(0xFF666666);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void showFailed() {
        show(R.string.cl_progress_failed);
    }

    public void showNetError() {
        show(R.string.cl_progress_net_error);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void show(int text) {
        mMessage.setText(text);
        setVisibility(View.VISIBLE);
        // Showing also makes the parent visible, so the message appears even if its container was
        // hidden. hide leaves the parent as it is.
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(View.VISIBLE);
        }
    }
}
