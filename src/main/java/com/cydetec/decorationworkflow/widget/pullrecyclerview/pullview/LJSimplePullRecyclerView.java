/*
 * A ViewGroup that holds a RecyclerView with a pull header laid out above its top edge, and
 * implements pull-down by scrolling the whole group. onInterceptTouchEvent takes over a downward
 * move only when the RecyclerView, child 0, is at its top. onTouchEvent then scrolls the group by
 * a third of each finger movement to expose the header, and on release scrolls back to zero.
 * setAdapter builds a layout manager from recyclerType, mSpanCount and mReverseLayout, copies the
 * stored item listeners into the adapter and only then attaches it, so those settings must be made
 * before setAdapter.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.pullview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.LJSimpleRecyclerView;
import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.SimpleRecyclerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 简单的下拉刷新效果
 */
public class LJSimplePullRecyclerView extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chooses the layout manager in updateLayoutManager: 1 vertical list, 2 horizontal list, 3
     * vertical grid, 4 horizontal grid, 5 vertical staggered grid, 6 horizontal staggered grid;
     * any other value falls back to a vertical list.
     */
    protected int recyclerType;
    /**
     * Stays -1 until set, and types 3 to 6 pass it straight to their layout managers, so a
     * positive span count must be set before choosing those types.
     */
    protected int mSpanCount;
    protected boolean mReverseLayout;
    private boolean interceptTouchEnabled;
    protected boolean disablePullRefresh;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    private View pullHeaderView;
    /**
     * Written by both onTouchEvent and the down branch of onInterceptTouchEvent, while
     * lastInterceptY tracks only the positions the intercept sees.
     */
    private int lastTouchY;
    /**
     * Running top offset for the next content child during onLayout, reset at the start of each
     * layout pass.
     */
    private int contentHeight;
    private int lastInterceptY;
    private SimpleRecyclerAdapter recyclerAdapter;
    protected LJSimpleRecyclerView.OnItemClickListener onItemClickListener;
    protected LJSimpleRecyclerView.OnItemLongClickListener onItemLongClickListener;

    public LJSimplePullRecyclerView(Context context) {
        this(context, null);
    }

    public LJSimplePullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.recyclerType = 1;
        this.mSpanCount = -1;
        this.mReverseLayout = false;
        this.disablePullRefresh = false;
        this.interceptTouchEnabled = true;
        // Added first so that it is child 0, which isViewAtTop relies on; it receives the same
        // attrs as this group.
        mRecyclerView = new RecyclerView(context, attrs);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRecyclerView, contentLp);
        // Added after the RecyclerView; onLayout finds the header by reference rather than by
        // index.
        initHeaderView();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if(PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 9344, new Class[]{Parcelable.class}, Void.TYPE).isSupported){
            return;
        }
        // Any exception while restoring saved state is logged and dropped, so the view keeps its
        // current state instead of crashing.
        try{
            super.onRestoreInstanceState(state);
        }catch(Exception e){
            Log.e("LJSimplePullRV",e.getMessage());
        }
    }

    private void initHeaderView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9346, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Inflated without a parent, so the LayoutParams passed to addView below decide its size
        // rather than the root layout attributes in the XML.
        pullHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.pull_header, (ViewGroup) null, false);
        LayoutParams headerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(pullHeaderView, headerLp);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if(PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0),new Integer(l),new Integer(t),new Integer(r),new Integer(b)}, this, changeQuickRedirect, false, 9349, new Class[]{boolean.class,int.class,int.class,int.class,int.class}, Void.TYPE).isSupported){
            return;
        }
        // The header is placed from minus its height to 0, so it stays hidden until the group's
        // scrollY goes negative; content children stack downward from 0.
        contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == pullHeaderView) {
                child.layout(0, 0 - child.getMeasuredHeight(), child.getMeasuredWidth(), 0);
            } else {
                child.layout(0, contentHeight, child.getMeasuredWidth(), contentHeight + child.getMeasuredHeight());
                if (i < getChildCount()) {
                    // A ScrollView child advances the offset by this group's full measured height
                    // rather than its own; in an 800px group, a ScrollView measured at 2000px puts
                    // the next child at 800.
                    if (child instanceof ScrollView) {
                        contentHeight += getMeasuredHeight();
                    } else {
                        contentHeight += child.getMeasuredHeight();
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec),new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 9350, new Class[]{int.class,int.class}, Void.TYPE).isSupported){
            return;
        }
        // super.onMeasure sizes this group from the specs, then each child is measured against
        // those same parent specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9351, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }
        int curTouchY = (int) event.getY();
        // Action codes are the MotionEvent constants: 0 down, 1 up, 2 move.
        int action = event.getAction();
        if (action == 0) {
            this.lastTouchY = curTouchY;
        } else if (action == 1) {
            // Lifting the finger returns the group straight to scrollY 0, with no animation.
            scrollBackToTop();
        } else if (action == 2) {
            // A 30px downward finger move gives a delta of -30 and scrolls the group by -10,
            // showing part of the header; moves of 1 or 2px truncate to 0.
            scrollBy(0, (this.lastTouchY - curTouchY) / 3);
        }
        // Updated on every action, so each move is measured from the previous event.
        this.lastTouchY = curTouchY;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 9352, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }
        // With interception off, the RecyclerView handles every touch and no pull can start.
        if (!this.interceptTouchEnabled) {
            return false;
        }
        int curTouchY = (int) ev.getY();
        int action = ev.getAction();
        boolean flag = false;
        if (action == 0) {
            // A down event records lastTouchY for onTouchEvent, and lastInterceptY is also set
            // below, so the first move is measured from the down position.
            this.lastTouchY = curTouchY;
        } else if (action == 1) {
            flag = false;
        } else if (action == 2) {
            // Moves are intercepted only when they go downward (positive dy) while child 0 is at
            // its top; upward moves and a scrolled list stay with the RecyclerView.
            int dy = curTouchY - this.lastInterceptY;
            if (dy > 0) {
                flag = isViewAtTop(getChildAt(0));
            }
        }
        this.lastInterceptY = curTouchY;
        return flag;
    }

    private void scrollBackToTop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9353, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Scrolling by -scrollY lands exactly on 0; for example, a scrollY of -60 scrolls by +60.
        scrollBy(0, -getScrollY());
    }

    private boolean isViewAtTop(View targetView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 9354, new Class[]{View.class}, Boolean.TYPE);
        // Casts child 0 to RecyclerView; a vertical scroll offset of zero or less means its
        // content is at the very top.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : ((RecyclerView) targetView).computeVerticalScrollOffset() <= 0;
    }

    /**
     * This setter and the two below only store values; they take effect the next time
     * updateLayoutManager runs, for example in setAdapter.
     */
    public void setRecyclerType(int recyclerType) {
        this.recyclerType = recyclerType;
    }

    public void setSpanCount(int spanCount) {
        this.mSpanCount = spanCount;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.mReverseLayout = reverseLayout;
    }

    public void setAdapter(SimpleRecyclerAdapter adapter) {
        if(PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 9355, new Class[]{SimpleRecyclerAdapter.class}, Void.TYPE).isSupported){
            return;
        }
        recyclerAdapter = adapter;
        // The layout manager is set before the adapter, and the listeners are copied before the
        // adapter is attached to the RecyclerView.
        updateLayoutManager();
        initListener();
        mRecyclerView.setAdapter(recyclerAdapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        if(PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 9357, new Class[]{RecyclerView.ItemAnimator.class}, Void.TYPE).isSupported){
            return;
        }
        mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SimpleRecyclerAdapter getAdapter() {
        return recyclerAdapter;
    }

    public void updateLayoutManager() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9358, new Class[0], Void.TYPE).isSupported){
            return;
        }
        switch (this.recyclerType) {
            case 1:
                this.mLayoutManager = new LinearLayoutManager(getContext());
                break;
            case 2:
                this.mLayoutManager = new LinearLayoutManager(getContext(), 0, this.mReverseLayout);
                // The horizontal types call setEnabled(false) on this group, and the vertical
                // types never call setEnabled(true), so a later switch to a vertical type leaves
                // the group disabled.
                setEnabled(false);
                break;
            case 3:
                this.mLayoutManager = new GridLayoutManager(getContext(), this.mSpanCount);
                break;
            case 4:
                this.mLayoutManager = new GridLayoutManager(getContext(), this.mSpanCount, 0, this.mReverseLayout);
                setEnabled(false);
                break;
            case 5:
                this.mLayoutManager = new StaggeredGridLayoutManager(this.mSpanCount, 1);
                break;
            case 6:
                this.mLayoutManager = new StaggeredGridLayoutManager(this.mSpanCount, 0);
                setEnabled(false);
                break;
            default:
                this.mLayoutManager = new LinearLayoutManager(getContext());
                break;
        }
        mRecyclerView.setLayoutManager(this.mLayoutManager);
    }

    /**
     * Installs a caller-supplied manager without reading recyclerType; a later setAdapter still
     * replaces it through updateLayoutManager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if(PatchProxy.proxy(new Object[]{layoutManager}, this, changeQuickRedirect, false, 9359, new Class[]{RecyclerView.LayoutManager.class}, Void.TYPE).isSupported){
            return;
        }
        this.mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(this.mLayoutManager);
    }

    public void setDisablePullRefresh(boolean disablePullRefresh) {
        this.disablePullRefresh = disablePullRefresh;
    }

    public void setOnItemClickListener(LJSimpleRecyclerView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(LJSimpleRecyclerView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private void initListener() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9360, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Runs after recyclerAdapter is assigned; only non-null listeners are pushed, so clearing
        // one here does not remove one the adapter already has.
        LJSimpleRecyclerView.OnItemClickListener onItemClickListener = this.onItemClickListener;
        if (onItemClickListener != null) {
            this.recyclerAdapter.setOnItemClickListener(onItemClickListener);
        }
        LJSimpleRecyclerView.OnItemLongClickListener onItemLongClickListener = this.onItemLongClickListener;
        if (onItemLongClickListener != null) {
            this.recyclerAdapter.setOnItemLongClickListener(onItemLongClickListener);
        }
    }
}
