/*
 * A Dialog that reports back-key presses to an optional listener and keeps exceptions from dismiss
 * away from callers. The listener only observes the press: the key still reaches Dialog's own
 * handling, so a cancelable dialog still closes on back.
 */
package com.cydetec.decorationworkflow.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CancelableDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private OnBackPressedListener backPressedListener;

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    public CancelableDialog(Context context) {
        super(context);
    }

    public CancelableDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setBackPressedListener(OnBackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8843, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The listener is called first, then the event still goes to super and its result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Anything thrown while dismissing is printed and not rethrown, so callers of dismiss
        // never see it.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
