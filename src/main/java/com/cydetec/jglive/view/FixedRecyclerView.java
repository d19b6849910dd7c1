/*
 * Caps a RecyclerView's measured height at a maxHeight attribute and leaves width measurement
 * unchanged.
 */
package com.cydetec.jglive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 最大高度限制的RecyclerView
 */
public class FixedRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pixel cap read from the layout; 0 or a negative value disables it.
     */
    private int mMaxHeight;

    public FixedRecyclerView(Context context) {
        this(context, null);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 10204,
                new Class[]{AttributeSet.class}, void.class).isSupported) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // The default is the field's current value, 0, so an absent attribute leaves the cap off.
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 10205,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        int maxHeight = mMaxHeight;
        if (maxHeight > 0) {
            // The parent's height spec is replaced, not combined: with maxHeight 300px the list
            // measures at most 300px tall, even if the parent offered an exact or larger height.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
