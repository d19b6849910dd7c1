/*
 * Forwards onRefresh to the listener last passed to setListener, so setListener must be called
 * before onRefresh.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

public class RefreshDispatcher implements LJSimpleRecyclerView.OnRefreshListener {
    private LJSimpleRecyclerView.OnRefreshListener listener;

    public void setListener(LJSimpleRecyclerView.OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        listener.onRefresh();
    }
}
