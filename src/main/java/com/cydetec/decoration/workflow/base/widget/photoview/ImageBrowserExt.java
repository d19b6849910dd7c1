/*
 * A FrameLayout that owns a single full-size ViewPager, with thin wrappers to set its adapter and
 * read or set the current page.
 */
package com.cydetec.decoration.workflow.base.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The container of a photo gallery: a full-size ViewPager whose pages are photos.
 */
public class ImageBrowserExt extends FrameLayout {
    private final ViewPager viewPager;

    public ImageBrowserExt(Context context) {
        this(context, null);
    }

    public ImageBrowserExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A generated id gives the pager a unique view id, which the framework needs to save and
        // restore the pager's state.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /** Shows the page at index (ignored when out of range). */
    public void setPagerIndex(int index) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            // false jumps to the page without the smooth-scroll animation. For example, with 3
            // pages an index of 3 or -1 does nothing.
            viewPager.setCurrentItem(index, false);
        }
    }

    public int getPagerIndex() {
        return viewPager.getCurrentItem();
    }
}
