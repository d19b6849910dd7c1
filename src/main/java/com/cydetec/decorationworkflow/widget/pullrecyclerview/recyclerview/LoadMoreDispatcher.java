/*
 * Forwards onLoadMore to the listener last passed to setListener. The pagination view sets it just
 * before each call.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

public class LoadMoreDispatcher implements LJPaginationWrappedRecyclerView.OnLoadMoreListener {
    private LJPaginationWrappedRecyclerView.OnLoadMoreListener listener;

    public void setListener(LJPaginationWrappedRecyclerView.OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore();
    }
}
