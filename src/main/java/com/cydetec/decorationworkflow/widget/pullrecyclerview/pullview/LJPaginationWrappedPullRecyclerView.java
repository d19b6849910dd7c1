/*
 * Adds paging to the header-wrapped pull list. attachAdapter installs a layout manager, item
 * listeners, a load-more indicator and the header, footer and empty settings on a
 * PaginationWrappedAdapter, then registers a scroll listener. When scrolling stops and the last
 * visible position is the adapter's final item, the listener calls the adapter's loadMore and
 * forwards the event to the OnLoadMoreListener through a LoadMoreDispatcher. The scroll listener
 * reads the layout manager once when it is built, so attachAdapter sets the layout manager before
 * creating the listener.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.LJPaginationWrappedRecyclerView;
import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.LoadMoreDispatcher;
import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.LoadMoreView;
import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.LoadingIndicator;
import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.PaginationWrappedAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LJPaginationWrappedPullRecyclerView extends LJHeaderWrappedPullRecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept apart from the parent classes' adapter fields; only this class's getAdapter returns it.
     */
    private PaginationWrappedAdapter paginationAdapter;
    /**
     * Read only in attachAdapter: a custom indicator must be set before that call, otherwise a
     * LoadMoreView is created once and reused by later calls.
     */
    private LoadingIndicator loadMoreView;
    protected LJPaginationWrappedRecyclerView.OnLoadMoreListener onLoadMoreListener;
    private RecyclerScrollListener scrollListener;

    public LJPaginationWrappedPullRecyclerView(Context context) {
        this(context, null);
    }

    public LJPaginationWrappedPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PaginationWrappedAdapter adapter) {
        if(PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 9338, new Class[]{PaginationWrappedAdapter.class}, Void.TYPE).isSupported){
            return;
        }
        attachAdapter(adapter, null);
    }

    /**
     * Passing null for customLayoutManager rebuilds one from recyclerType, mSpanCount and
     * mReverseLayout through updateLayoutManager.
     */
    public void attachAdapter(PaginationWrappedAdapter adapter, RecyclerView.LayoutManager customLayoutManager) {
        if(PatchProxy.proxy(new Object[]{adapter,customLayoutManager}, this, changeQuickRedirect, false, 9339, new Class[]{PaginationWrappedAdapter.class, RecyclerView.LayoutManager.class}, Void.TYPE).isSupported){
            return;
        }
        paginationAdapter = adapter;
        // 事件处理
        if (customLayoutManager != null) {
            setLayoutManager(customLayoutManager);
        } else {
            updateLayoutManager();
        }
        initListener();
        // Removing the previous listener keeps repeated attachAdapter calls from stacking
        // listeners that would each call loadMore.
        if (scrollListener != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        // Created after the layout manager is in place, because the listener captures
        // getLayoutManager in its field initializer.
        scrollListener = new RecyclerScrollListener();
        mRecyclerView.addOnScrollListener(scrollListener);
        //加载更多view
        if (loadMoreView == null) {
            loadMoreView = new LoadMoreView(getContext());
        }
        paginationAdapter.setLoadMoreView(loadMoreView);
        // 添加headerview和footerview
        paginationAdapter.setHeaderViews(headerViews);
        paginationAdapter.setFooterViews(footerViews);
        paginationAdapter.setEmptyView(emptyView);
        paginationAdapter.setEmptyArea(emptyArea);
        mRecyclerView.setAdapter(paginationAdapter);
    }

    public void setLoadMoreView(LoadingIndicator loadMoreView) {
        if(PatchProxy.proxy(new Object[]{loadMoreView}, this, changeQuickRedirect, false, 9340, new Class[]{LoadingIndicator.class}, Void.TYPE).isSupported){
            return;
        }
        // Values that are not Views are rejected with IllegalArgumentException here, before they
        // can be stored or handed to an adapter.
        if (!(loadMoreView instanceof View)) {
            throw new IllegalArgumentException("must extends View or ViewGroup");
        }
        this.loadMoreView = loadMoreView;
    }

    @Override
    public PaginationWrappedAdapter getAdapter() {
        return paginationAdapter;
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (onItemClickListener != null) {
            paginationAdapter.setOnItemClickListener(onItemClickListener);
        }
        if (onItemLongClickListener != null) {
            paginationAdapter.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * Read on every load-more trigger, so it can be set or replaced at any time, even after
     * attachAdapter.
     */
    public void setOnLoadMoreListener(LJPaginationWrappedRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int lastVisiblePosition;
        /**
         * Captured once when the listener is constructed; a layout manager set on the RecyclerView
         * later is not seen until attachAdapter builds a new listener.
         */
        private RecyclerView.LayoutManager scrollLayoutManager = mRecyclerView.getLayoutManager();
        private LoadMoreDispatcher loadMoreHelper = new LoadMoreDispatcher();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(PatchProxy.proxy(new Object[]{recyclerView,new Integer(newState)}, this, changeQuickRedirect, false, 9342, new Class[]{RecyclerView.class,int.class}, Void.TYPE).isSupported){
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only after scrolling
            // stops, and only while the adapter has load-more enabled.
            if (newState == 0 && LJPaginationWrappedPullRecyclerView.this.paginationAdapter.isLoadMoreEnabled()) {
                RecyclerView.LayoutManager layoutManager = scrollLayoutManager;
                // Any layout manager that is neither a grid nor a staggered grid must be a
                // LinearLayoutManager, since the final branch casts to it.
                if (layoutManager instanceof GridLayoutManager) {
                    this.lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid reports one last-visible position per span, and the largest
                    // is used; for example, spans ending at 17 and 19 give 19.
                    int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) scrollLayoutManager).findLastVisibleItemPositions(lastPositions);
                    this.lastVisiblePosition = findMaxPosition(lastPositions);
                } else {
                    this.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Positions are zero-based, so with an item count of 20 from the wrapped adapter,
                // a last visible position of 19 triggers loading.
                if (this.lastVisiblePosition + 1 == LJPaginationWrappedPullRecyclerView.this.paginationAdapter.getItemCount()) {
                    // The adapter's loadMore runs even without a listener; the dispatcher is used
                    // only when one is set.
                    LJPaginationWrappedPullRecyclerView.this.paginationAdapter.loadMore();
                    if (LJPaginationWrappedPullRecyclerView.this.onLoadMoreListener != null) {
                        this.loadMoreHelper.setListener(LJPaginationWrappedPullRecyclerView.this.onLoadMoreListener);
                        this.loadMoreHelper.dispatch();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(PatchProxy.proxy(new Object[]{recyclerView,new Integer(dx),new Integer(dy)}, this, changeQuickRedirect, false, 9343, new Class[]{RecyclerView.class,int.class,int.class}, Void.TYPE).isSupported){
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
        }

        private int findMaxPosition(int[] lastPositions) {
            // Starts from the first element, so the array must have at least one entry; it is
            // sized by the staggered grid's span count.
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }
    }
}
