/*
 * Pull-to-refresh container that creates its own full-size RecyclerView as content and inspects
 * each touch before the library handles it. A down event records the position. Each move past the
 * touch slop is compared on its horizontal and vertical distance: a mostly horizontal move
 * disables the container, and any other move re-enables it. Up and cancel re-enable it, and
 * lastTouchX and lastTouchY carry the previous position from one event to the next.
 */
package com.cydetec.jglive.widget.refreshrecycle.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecyclePtrFrameLayout extends PtrFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in init() rather than inflated; APullRefreshView reads it directly after inflation.
     */
    protected RecyclerView mRecyclerView;

    private int touchSlop;
    private int lastTouchX;
    private int lastTouchY;

    public RecyclePtrFrameLayout(Context context) {
        this(context, null);
    }

    public RecyclePtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclePtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mRecyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, param);
    }

    /**
     * 分发事件前根据滑动方向切换下拉刷新的可用状态
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10286, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The slop is read again on every event before the switch, so each move is compared
        // against a current value.
        initTouchSlop();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(e);
                break;
            case MotionEvent.ACTION_UP:
                resetEnabled();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetEnabled();
                break;
            default:
                break;
        }
        // Unless PatchProxy takes the call, every event then goes on to PtrFrameLayout; this
        // method only changes the enabled state.
        return super.dispatchTouchEvent(e);
    }

    private void handleActionDown(MotionEvent e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10287, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != mRecyclerView) {
            lastTouchX = (int) e.getX();
            lastTouchY = (int) e.getY();
        }
    }

    private void handleActionMove(MotionEvent e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10288, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != mRecyclerView) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            // Example with slop 8: a move of dx 12 and dy 5 passes the slop and is horizontal, so
            // the container is disabled, while dx 3 and dy 6 changes nothing. The position is
            // stored after every move, so each check compares against the previous event, not the
            // down point.
            if (Math.abs(x - lastTouchX) > touchSlop
                    || Math.abs(y - lastTouchY) > touchSlop) {
                if (Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)) {
                    // 横向滑动时禁止父控件拦截，并关闭下拉刷新
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                    setEnabled(false);
                } else {
                    // A mainly vertical move undoes an earlier horizontal decision within the same
                    // gesture.
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                    setEnabled(true);
                }
            }
            lastTouchX = x;
            lastTouchY = y;
        }
    }

    private void resetEnabled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != mRecyclerView) {
            // Because of this, a horizontal swipe disables pull-to-refresh only until the finger
            // lifts or the gesture is cancelled.
            setEnabled(true);
        }
    }

    private void initTouchSlop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != getContext()) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        } else {
            // Fallback slop of 6 pixels, used only when there is no context.
            touchSlop = 6;
        }
    }
}
