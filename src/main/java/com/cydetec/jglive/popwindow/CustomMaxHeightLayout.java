/*
 * FrameLayout that forces its height to mMaxHeight, which starts at half the screen height, and
 * leaves the width to the parent. A caller may change that height with setmMaxHeight, which
 * triggers a new layout pass.
 */
package com.cydetec.jglive.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomMaxHeightLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int mMaxHeight = getContext().getResources().getDisplayMetrics().heightPixels / 2;

    public CustomMaxHeightLayout(Context context) {
        super(context);
    }

    public CustomMaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMaxHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures once normally, then again with an exact height spec when mMaxHeight is positive. On
     * a 1920-pixel-high screen the default is 960, so the view is exactly 960 high even if its
     * children need less. A zero or negative value falls back to the parent's spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10064, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setmMaxHeight(int maxHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxHeight)}, this, changeQuickRedirect, false, 10065, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mMaxHeight = maxHeight;
        requestLayout();
    }
}
