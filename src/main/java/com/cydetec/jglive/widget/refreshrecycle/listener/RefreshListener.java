/*
 * Declares two no-argument void callbacks, onRefresh and onLoadMore, for implementers.
 */
package com.cydetec.jglive.widget.refreshrecycle.listener;

public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
