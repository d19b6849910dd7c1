/*
 * A horizontal pager that lays its children side by side, each one as wide as this view, and
 * scrolls between them as "screens". onInterceptTouchEvent takes the gesture away from children
 * once a horizontal drag passes the touch slop. onTouchEvent then scrolls by the finger's
 * movement, clamped between 0 and the last child's right edge. On release, a fast fling moves one
 * screen left or right and a slower release snaps to the nearest screen, animated by a Scroller
 * that computeScroll advances on each frame. currentScrollX mirrors the scroll position across
 * these steps, and isOpen can switch off touch scrolling.
 */
package com.cydetec.decorate.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DragableLauncher extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Scroller mScroller;
    /**
     * Index of the screen the view is on or animating towards; onMeasure scrolls back to it after
     * each measure pass.
     */
    private int currentScreen;// 当前屏幕
    private float lastDeltaX;
    private float mLastMotionX;
    private int  mTouchSlop     = 0;
    /**
     * Used as a flag: 0 means not dragging, 1 means dragging.
     */
    private int  isDragging     = 0;
    /**
     * Only onTouchEvent checks this flag; interception still happens when it is false.
     */
    public  boolean isOpen        = true;
    /**
     * Refreshed after every touch event and every animation step, and used as the starting point
     * for clamping drags and computing scroll targets.
     */
    private int currentScrollX  = 0;   //用于记录向左滑动的最大距离和向右滑动的最小距离

    /**
     * 构造函数
     *
     * @param context context
     */
    public DragableLauncher(Context context) {
        super(context);
        mScroller = new Scroller(context);
        currentScreen = 0;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attrs
     */
    public DragableLauncher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        currentScreen = 0;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 覆写onInterceptTouchEvent，实现在左右滑动的时候中断点击事件的分发
     *
     * @param event event
     * @return return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4513, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        final int action = event.getAction();
        // Once a drag has started, every further move goes straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (isDragging != 0)) {
            return true;
        }
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down position, because mLastMotionX is not
                // updated here on moves. With a slop of 16 px, a down at x=100 followed by a move
                // to x=120 (distance 20) starts the drag.
                if ((int) Math.abs(x - mLastMotionX) > mTouchSlop) {
                    isDragging = 1;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                // A touch that lands while a snap animation is still running is intercepted at
                // once, so the child under the finger does not get the tap.
                isDragging = mScroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = 0;
                break;
            default:
                break;
        }
        return isDragging != 0;
    }

    public boolean setOpen(boolean open) {
        isOpen = open;
        return isOpen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4514, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false on the down event means the rest of that gesture is not delivered here.
        if (!isOpen) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                lastDeltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaX means the finger moved left, so the content scrolls right.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                lastDeltaX = deltaX;
                if (deltaX < 0) {
                    if (currentScrollX > 0) {
                        // Scrolling back is limited to the current offset so scrollX never goes
                        // below 0. At currentScrollX 30, a deltaX of -50 scrolls by only -30.
                        scrollBy(Math.max(-currentScrollX, deltaX), 0);
                    }
                } else if (deltaX > 0) {
                    // Needs at least one child. With three children 1080 wide, the last right edge
                    // is 3240; at scrollX 2000 this gives 3240-2000-1080=160, so a deltaX of 200
                    // scrolls by 160.
                    final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - currentScrollX - getWidth();
                    if (availableToScroll > 0) {
                        scrollBy(Math.min(availableToScroll, deltaX), 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give velocity in pixels per second. A positive velocity is a
                // rightward fling, which returns to the previous screen, and a negative one
                // advances to the next.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (velocityX > 1000 && currentScreen > 0) {
                    scrollToScreen(currentScreen - 1);
                } else if (velocityX < -1000 && currentScreen < getChildCount() - 1) {
                    scrollToScreen(currentScreen + 1);
                } else {
                    snapToNearestScreen();
                }
                // The tracker is released only on up; a cancelled gesture keeps it for the next
                // one.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                isDragging = 0;
                lastDeltaX = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = 0;
                lastDeltaX = 0;
                break;
            default:
                break;
        }
        // Taken after any scrollBy above, so the next event clamps against the updated offset.
        currentScrollX = getScrollX();
        return true;
    }

    /**
     * 根据当前的scrollX的值决定scroll到哪个screen的适当位置
     */
    private void snapToNearestScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4515, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adding half a width before the integer division rounds to the nearest screen. With a
        // width of 1080, scrollX 600 gives (600+540)/1080=1, while scrollX 500 gives 1040/1080=0.
        int screenWidth = getWidth();
        scrollToScreen((currentScrollX + (screenWidth / 2)) / screenWidth);
    }

    /**
     * 平滑滚动到指定屏幕
     *
     * @param whichScreen whichScreen
     */
    public void scrollToScreen(int whichScreen) {
        if (PatchProxy.proxy(new Object[]{new Integer(whichScreen)}, this, changeQuickRedirect, false, 4516, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // whichScreen is used as given, so callers must pass an index within the children. The
        // duration equals the distance in milliseconds, so moving from 600 to 1080 takes 480 ms.
        currentScreen = whichScreen;
        int newX = whichScreen * getWidth();
        int delta = newX - currentScrollX;
        mScroller.startScroll(currentScrollX, 0, delta, 0, Math.abs(delta));
        invalidate();
    }

    /**
     * 直接定位到指定屏幕
     *
     * @param whichScreen whichScreen
     */
    public void setToScreen(int whichScreen) {
        if (PatchProxy.proxy(new Object[]{new Integer(whichScreen)}, this, changeQuickRedirect, false, 4517, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Starts a zero-length scroll at the target, so the next computeScroll call jumps straight
        // to newX and updates currentScrollX instead of animating there.
        currentScreen = whichScreen;
        int newX = whichScreen * getWidth();
        mScroller.startScroll(newX, 0, 0, 0, 10);
        invalidate();
    }

    /**
     * 获取当前屏幕
     *
     * @return return
     */
    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 4518, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int childLeft = 0;
        final int count = getChildCount();
        // GONE children take up no space. Because each child is measured with this view's width
        // spec, child i starts at i times the width when none are GONE.
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 4519, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both specs must be EXACTLY; any AT_MOST or UNSPECIFIED width or height throws, since
        // paging needs a fixed screen width.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("error mode.");
        }
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("error mode.");
        }
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Puts the current screen back in view after a size change, such as a new width.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called while drawing. Each step moves to the Scroller's current position and requests
        // another frame until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            currentScrollX = mScroller.getCurrX();
            scrollTo(currentScrollX, 0);
            postInvalidate();
        }
    }

    /**
     * Obtained on the first handled touch and recycled on the up event.
     */
    private VelocityTracker mVelocityTracker;
}
