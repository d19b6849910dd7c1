/*
 * Carries a RecyclerView adapter and the highest item position seen for it, and passes both to the
 * shared event dispatcher when report runs.
 */
package com.cydetec.sdk.analytics.internal.collector;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerAdapterCollector {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 需要上传的数据
     */
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mAdapter;
    private int mMaxItemPosition;

    /**
     * Called by the recycler manager on page leave; a supported PatchProxy call replaces the whole
     * body.
     */
    void report() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10767, new Class[0], void.class).isSupported) {
            return;
        }
        AnalyticsEventDispatcher.getInstance().onRecyclerAdapterEvent(mAdapter, mMaxItemPosition);
    }
}
