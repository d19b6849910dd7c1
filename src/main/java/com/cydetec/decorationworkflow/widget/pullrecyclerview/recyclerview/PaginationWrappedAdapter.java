/*
 * Adds paging to the header-wrapped adapter. When a MoreDataChecker is present and reports more
 * data, getItemCount adds one slot after the rest, which the pagination view treats as the load
 * trigger. loadMore switches to a larger page size and starts the indicator, and refresh restores
 * the size to 15. With no checker, hasMore is false and no extra slot appears.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationWrappedAdapter<D> extends HeaderWrappedAdapter<D> {

    private LoadingIndicator loadingIndicator;

    private int pageSize = 15;

    private MoreDataChecker moreDataChecker;

    public PaginationWrappedAdapter() {
        this(null);
    }

    public PaginationWrappedAdapter(MoreDataChecker checker) {
        moreDataChecker = checker;
    }

    @Override
    public int getItemCount() {
        if ((hasDataChecker() && moreDataChecker.hasMore())) {
            return super.getItemCount() + 1;
        }

        return super.getItemCount();
    }

    public boolean hasDataChecker() {
        return moreDataChecker != null;
    }

    public boolean hasMore() {
        return (hasDataChecker() && moreDataChecker.hasMore());
    }

    public void refresh() {
        pageSize = 15;
    }

    public void loadMore() {
        pageSize = 240;
        // setLoadMoreView must have been called first, or the indicator field is still null here.
        loadingIndicator.startLoading();
    }

    public void setLoadMoreView(LoadingIndicator loadingIndicator) {
        if (!(loadingIndicator instanceof View)) {
            throw new IllegalArgumentException("must extends View or ViewGroup");
        }

        this.loadingIndicator = loadingIndicator;
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        protected LoadMoreViewHolder() {
            super(null);
        }

    }

}
