/*
 * Adds scroll-triggered paging to a RecyclerView: a scroll listener installed by every constructor
 * watches downward scrolls and, when the last visible item is the last adapter item, starts a load
 * and notifies the registered listener. The layout manager kind is recorded in setLayoutManager so
 * the listener knows how to find the last visible position, and a LoadMoreAdapter passed to
 * setAdapter is kept so its state can be set and its canLoadMore consulted. The loading flag
 * blocks repeat triggers until the caller clears it with setLoading(false), and nothing fires
 * unless setNeedLoadMore(true) has been called.
 */
package com.cydetec.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.cydetec.recyclerview.adapter.LoadMoreAdapter;
import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Set by startLoadMore and cleared only through setLoading(false); while true, reaching the
     * end of the list starts no new load.
     */
    private boolean loading;
    /**
     * Master switch for paging; false by default, so the scroll listener does nothing until
     * setNeedLoadMore(true) is called.
     */
    private boolean needLoadMore;
    /**
     * Stays LINEAR if setLayoutManager is never called, so the listener then casts the layout
     * manager to LinearLayoutManager.
     */
    private LayoutManagerType layoutManagerType = LayoutManagerType.LINEAR;
    /**
     * Null when no LoadMoreAdapter is set, in which case canLoadMore allows every load and
     * startLoadMore only sets the flag.
     */
    private LoadMoreAdapter loadMoreModel;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward or forward scrolls (positive dy) can trigger a load; upward
                // scrolls and layout passes with dy of zero are ignored.
                if (dy > 0) {
                    if (isNeedLoadMore()) {
                        // Start loading once the last visible item reaches the end of the list
                        int lastVisibleItemPosition = -1;
                        if (layoutManagerType == LayoutManagerType.STAGGERED) {
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
                            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                            // A staggered grid reports one last visible position per span, so the
                            // largest of them marks how far the list is shown.
                            lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions);
                        } else if (layoutManagerType == LayoutManagerType.LINEAR) {
                            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                        } else if (layoutManagerType == LayoutManagerType.GRID) {
                            lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                        }
                        // For 20 items the end is position 19, so a last visible position of 19
                        // triggers a load and 18 does not.
                        if (lastVisibleItemPosition >= getLayoutManager().getItemCount() - 1 && !isLoading()) {
                            if (canLoadMore()) {
                                // The loading flag is set before the listener runs, so further
                                // scroll events during the callback cannot start a second load.
                                startLoadMore();
                                if (loadMoreListener != null) {
                                    loadMoreListener.onLoadMore();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager manager) {
        // Records the manager kind before handing it to RecyclerView; the scroll listener picks
        // its cast from this value.
        if (LinearLayoutManager.class.isInstance(manager)) {
            layoutManagerType = LayoutManagerType.LINEAR;
        } else if (GridLayoutManager.class.isInstance(manager)) {
            layoutManagerType = LayoutManagerType.GRID;
        } else if (StaggeredGridLayoutManager.class.isInstance(manager)) {
            layoutManagerType = LayoutManagerType.STAGGERED;
        }
        super.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the kept load-more adapter; an adapter of another type is still
        // passed on but is not kept.
        if (adapter == null || LoadMoreAdapter.class.isInstance(adapter)) {
            loadMoreModel = (LoadMoreAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    /**
     * Public so callers can show the loading state without a scroll; the caller must later call
     * setLoading(false) to allow the next load.
     */
    public void startLoadMore() {
        setLoading(true);
        if (loadMoreModel != null) {
            loadMoreModel.setState(AbstractLoadMoreModel.State.START);
        }
    }

    private boolean canLoadMore() {
        // With no load-more adapter this is true, so the listener fires on every arrival at the
        // end while not loading.
        return loadMoreModel == null || loadMoreModel.canLoadMore();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isNeedLoadMore() {
        return needLoadMore;
    }

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }


    /**
     * Returns the largest entry, or -1 for a null or empty array; for {4, 7, 5} the result is 7.
     */
    private int findMaxPosition(int[] positions) {
        if (positions == null || positions.length <= 0) {
            return -1;
        }
        int size = positions[0];
        for (int position : positions) {
            if (size < position) {
                size = position;
            }
        }
        return size;
    }

    enum LayoutManagerType {
        LINEAR,
        GRID,
        STAGGERED
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null stops notifications
     * while loads still start.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
