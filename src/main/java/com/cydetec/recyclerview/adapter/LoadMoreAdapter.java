/*
 * Holds the paging state for the list and copies it into the list's load-more rows.
 */
package com.cydetec.recyclerview.adapter;

import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

/**
 * OrdinaryAdapter that pages: LoadMoreRecyclerView asks canLoadMore() before a load and sets the
 * load state; the state is passed to the list's load-more row (an AbstractLoadMoreModel), if it has
 * one, which is then redrawn. Once FINISH is set no further page is loaded.
 */
public class LoadMoreAdapter extends OrdinaryAdapter {
    /**
     * Stays null until setState is first called, and null counts as able to load.
     */
    private AbstractLoadMoreModel.State state;

    public void setState(AbstractLoadMoreModel.State state) {
        this.state = state;
        // Every row is scanned, so each AbstractLoadMoreModel in the list gets the state; a list
        // without one still keeps it here.
        for (int i = 0; i < getItemCount(); i++) {
            ItemModel<?> model = getModel(i);
            if (model instanceof AbstractLoadMoreModel) {
                ((AbstractLoadMoreModel<?>) model).setState(state);
                refreshModel(model);
            }
        }
    }

    public boolean canLoadMore() {
        return state != AbstractLoadMoreModel.State.FINISH;
    }
}
