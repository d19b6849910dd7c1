package com.cydetec.decoration.workflow.base.widget.photoview.scroll;

import android.content.Context;

/**
 * Variant of OverScrollerAdapter in which every computeScrollOffset call makes exactly one
 * computation.
 */
public class ScrollOffsetOverScrollerAdapter extends OverScrollerAdapter {
    public ScrollOffsetOverScrollerAdapter(Context context) {
        super(context);
    }

    // Computes the offset directly, without the parent's first-scroll handling.
    @Override
    public boolean computeScrollOffset() {
        return this.mScroller.computeScrollOffset();
    }
}
