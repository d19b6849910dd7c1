/*
 * Adapts a plain android.widget.Scroller to the ScrollerBase interface, so the same fling-and-step
 * calls work without overscroll. Every method forwards directly to the Scroller built in the
 * constructor. computeScrollOffset advances the animation and returns false once it has ended,
 * after which getCurrX and getCurrY hold the final position.
 */
package com.cydetec.decoration.workflow.base.widget.photoview.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerAdapter extends ScrollerBase {
    private final Scroller mScroller;

    public ScrollerAdapter(Context context) {
        this.mScroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.mScroller.computeScrollOffset();
    }

    // Scroller has no overscroll support, so overX and overY are ignored.
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        this.mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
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
