/*
 * Relays each size change of this RelativeLayout to one optional listener, so a screen can react
 * when its window area shrinks or grows, for instance when the soft keyboard opens. Every
 * overridden method first asks PatchProxy whether a redirect replaces it.
 */
package com.cydetec.jglive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 检测Activity窗口变化的Relativelayout
 */
public class CheckSoftInputLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 窗口变化监听者 */
    private OnResizeListener onResizeListener;

    public CheckSoftInputLayout(Context context) {
        super(context);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Activity被覆盖或者Activity被弹出键盘，view的size变化通知等
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // When PatchProxy reports the call as supported, the redirect has handled it, and neither
        // the superclass nor the listener runs.
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this,
                changeQuickRedirect, false, 10180, new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener gets the same new and old sizes that RelativeLayout received; with no
        // listener set, the change ends here.
        if (onResizeListener != null) {
            onResizeListener.onResize(w ,h ,oldw ,oldh);
        }
    }

    /**
     * 设置窗口大小变化监听者
     */
    public void setOnResizeListener(OnResizeListener l) {
        // Only one listener is kept: a later call replaces it, and null stops the callbacks.
        onResizeListener = l;
    }

    public interface OnResizeListener {
        /**
         * 窗口大小变化回调
         */
        void onResize(int w, int h, int oldw, int oldh);
    }

    @Override
    public boolean performClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10181, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.performClick();
    }
}
