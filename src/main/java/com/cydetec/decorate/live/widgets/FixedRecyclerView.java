/*
 * A RecyclerView whose height can be capped by the maxHeight attribute of the
 * MaxHeightRecyclerView styleable. init reads the cap once at construction, and onMeasure then
 * swaps the parent's height spec for an AT_MOST spec of that size whenever the cap is positive.
 */
package com.cydetec.decorate.live.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cydetec.decorate.live.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedRecyclerView extends RecyclerView {

    public static  ChangeQuickRedirect changeQuickRedirect;
    private        int                 mMaxHeight;

    public FixedRecyclerView(Context context) {
        this(context, null);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 4521, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Stays 0 if the attribute is absent. The match_parent and wrap_content constants are
        // negative, so these values also leave the height uncapped.
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 4522, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int reHeightSpec = heightSpec;
        // The parent's own height spec is discarded whenever a cap is set. With a cap of 300 px,
        // content 500 px tall is measured at 300 px and scrolls, while content 100 px tall stays
        // at 100 px.
        if (mMaxHeight > 0) reHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, reHeightSpec);
    }

}
