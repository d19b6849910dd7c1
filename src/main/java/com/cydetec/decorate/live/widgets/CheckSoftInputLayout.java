/*
 * A RelativeLayout that passes every size change on to an optional ResizeListener, after the
 * superclass has handled it. A caller can compare the old and new heights, for example to notice
 * that the soft keyboard has shrunk or restored the window. The listener can be set or replaced at
 * any time, and a null listener simply receives nothing.
 */
package com.cydetec.decorate.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CheckSoftInputLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ResizeListener resizeListener;

    public CheckSoftInputLayout(Context context) {
        super(context);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 4511, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // If the height drops from 1920 to 1100 at the same width w, the listener receives (w,
        // 1100, w, 1920).
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    @Override
    public boolean performClick() {
        // Apart from the patch check, clicks fall through to the standard handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4512, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.performClick();
    }

    public interface ResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
