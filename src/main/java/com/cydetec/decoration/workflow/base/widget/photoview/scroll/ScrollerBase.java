/*
 * An abstract scroller contract for flinging a zoomed photo; each subclass forwards these calls to
 * an Android scroller.
 */
package com.cydetec.decoration.workflow.base.widget.photoview.scroll;

/**
 * The scroller a zoomed photo flings with: {@link ScrollerAdapter} over the plain Scroller,
 * {@link OverScrollerAdapter} over OverScroller.
 */
public abstract class ScrollerBase {

    /** Advances the fling; true while it still moves. */
    public abstract boolean computeScrollOffset();

    /**
     * min and max bound where the fling may end; overX and overY give how far past those bounds it
     * may run.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
