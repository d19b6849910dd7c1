/*
 * A dialog that shows one line of text and can close itself after a delay. makeChange stores the
 * text, initView copies it into the layout's TextView, and durationDismissWithCallBack posts a
 * delayed task that hides the text, dismisses the dialog and then runs an optional callback.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipDialog extends ChangeDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created with the no-argument constructor, so delayed tasks run on the looper of the thread
     * that builds the dialog.
     */
    private Handler mHandler = new Handler();
    private String mText = "";
    private TextView mDes;

    public TipDialog(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6061, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mDes = (TextView) findViewById(com.cydetec.common.vr.R.id.cl_down_loading_des);
        mDes.setText(mText);
    }

    @Override
    public int initLayout() {
        return com.cydetec.common.vr.R.layout.cl_dialog_down_finish;
    }

    public void makeChange(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6062, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Only the stored string changes; the TextView shows it when initView runs.
        if (!TextUtils.equals(mText, text)) {
            mText = text;
        }
    }

    public void durationDismissWithCallBack(final int second, final DissMissCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(second), callBack}, this, changeQuickRedirect, false, 6063,
                new Class[]{Integer.TYPE, DissMissCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        // The delay is in seconds, so 3 posts the task 3000 ms later; each call posts another task
        // and none is cancelled, and mDes must already be set by initView when it runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6064, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }

                mDes.setVisibility(View.GONE);
                dismiss();
                if (callBack != null) {
                    callBack.call();
                }
            }
        }, second * 1000);
    }

    public interface DissMissCallBack {
        void call();
    }
}
