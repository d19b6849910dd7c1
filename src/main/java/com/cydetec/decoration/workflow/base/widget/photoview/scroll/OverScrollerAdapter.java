/*
 * Adapts an android.widget.OverScroller to the ScrollerBase interface, so callers can fling, step
 * and read a scroll position with overscroll support. Each method forwards to the single
 * OverScroller built in the constructor. Callers start a fling, then call computeScrollOffset
 * repeatedly and read getCurrX and getCurrY until it returns false.
 */
package com.cydetec.decoration.workflow.base.widget.photoview.scroll;

import android.content.Context;
import android.widget.OverScroller;

public class OverScrollerAdapter extends ScrollerBase {
    private boolean mFirstScroll = false;
    protected final OverScroller mScroller;

    public OverScrollerAdapter(Context context) {
        this.mScroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // When the flag is set, one step is computed and discarded before the reported step, and
        // clearing the flag limits this to one extra step.
        if (this.mFirstScroll) {
            this.mScroller.computeScrollOffset();
            this.mFirstScroll = false;
        }
        return this.mScroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        this.mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        this.mScroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return this.mScroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return this.mScroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return this.mScroller.getCurrY();
    }
}
