/*
 * Supplies two views: a LoadMoreView from the com.chad adapter library, and a plain View returned
 * as the refresh header.
 */
package com.cydetec.jglive.widget.refreshrecycle.listener;

import android.view.View;

public interface RefreshViewProvider {
    com.chad.library.adapter.base.loadmore.LoadMoreView getMoreView();

    View getRefreshHeaderView();
}
