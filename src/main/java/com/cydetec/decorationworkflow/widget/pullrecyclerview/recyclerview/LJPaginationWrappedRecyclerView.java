/*
 * Wraps a RecyclerView so that, once a PaginationWrappedAdapter is set, scrolling to the end
 * triggers a page load. setAdapter passes the inherited header, footer, empty views and click
 * listeners, plus a loading indicator, into the adapter before handing it to the inner
 * RecyclerView. When scrolling stops and the adapter reports more data, a scroll listener finds
 * the last visible position for linear, grid or staggered layouts. If that position is the
 * adapter's final slot, the adapter enters load-more mode and the registered OnLoadMoreListener is
 * called through a LoadMoreDispatcher. Click listeners and a custom indicator reach the adapter
 * only inside setAdapter, so they must be set before it.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LJPaginationWrappedRecyclerView extends LJHeaderWrappedRecyclerView {
    private PaginationWrappedAdapter adapter;

    protected OnLoadMoreListener onLoadMoreListener;
    private LoadingIndicator loadingIndicator;

    public LJPaginationWrappedRecyclerView(Context context) {
        this(context, null);
    }

    public LJPaginationWrappedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scroll listener reads the inner RecyclerView's layout manager when it is built here, so
     * a layout manager set later is not seen by it. Each call also adds another scroll listener.
     */
    public void setAdapter(PaginationWrappedAdapter adapter) {
        this.adapter = adapter;
        initViews();
        initRecyclerView();
        initListener();
        mRecyclerView.addOnScrollListener(new RecyclerScrollListener());
        // A default LoadMoreView is created only when none was set, so an indicator given earlier
        // through setLoadMoreView is kept.
        if (loadingIndicator == null) {
            loadingIndicator = new LoadMoreView(getContext());
        }
        this.adapter.setLoadMoreView(loadingIndicator);
        this.adapter.setHeaderViews(headerViews);
        this.adapter.setFooterViews(footerViews);
        this.adapter.setEmptyView(emptyView);
        this.adapter.setEmptyArea(emptyArea);
        mRecyclerView.setAdapter(this.adapter);
    }

    /**
     * 设置Loading指示器
     */
    public void setLoadMoreView(LoadingIndicator loadingIndicator) {
        // instanceof is false for null, so a null indicator is rejected as well.
        if (!(loadingIndicator instanceof View)) {
            throw new IllegalArgumentException("must extends View or ViewGroup");
        }

        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public PaginationWrappedAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void refresh() {
        this.adapter.refresh();
    }

    private void initListener() {
        if (onItemClickListener != null) {
            this.adapter.setOnItemClickListener(onItemClickListener);
        }
        if (onItemLongClickListener != null) {
            this.adapter.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    private class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        private RecyclerView.LayoutManager layoutManager;
        private LoadMoreDispatcher loadMoreDispatcher;
        private int lastVisiblePosition;

        public RecyclerScrollListener() {
            layoutManager = mRecyclerView.getLayoutManager();
            loadMoreDispatcher = new LoadMoreDispatcher();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checking only on the idle state means a fling is evaluated once, when it settles,
            // not on every scrolled frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 当不滚动时
                if (adapter.hasMore()) {
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // The array gets one slot per span, because a staggered layout reports a
                        // last visible position for each span.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisiblePosition = findMaxValue(lastPositions);
                    } else {
                        // Any other layout manager must be a LinearLayoutManager, or this cast
                        // fails.
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // getItemCount includes the extra slot while more data exists. For example,
                    // with a count of 16, loading fires only when position 15 is the last visible
                    // one.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        // The adapter starts its indicator before the listener is called, so the
                        // loading row shows while the next page is fetched.
                        adapter.loadMore();
                        if (onLoadMoreListener != null) {
                            loadMoreDispatcher.setListener(onLoadMoreListener);
                            loadMoreDispatcher.onLoadMore();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        /**
         * Assumes a non-empty array, which holds here because its length is the span count.
         */
        private int findMaxValue(int[] a) {
            int max = a[0];
            for (int i = 1; i < a.length; i++) {
                if (a[i] > max) {
                    max = a[i];
                }
            }
            return max;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
