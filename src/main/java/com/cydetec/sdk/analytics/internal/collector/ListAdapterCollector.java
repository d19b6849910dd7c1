/*
 * Holds one list view, its adapter and the deepest position reached, and passes all three to the
 * shared event dispatcher when report runs.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.widget.Adapter;
import android.widget.AdapterView;

import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListAdapterCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AdapterView mAdapterView;
    private Adapter mAdapter;

    /**
     * 最大位置
     */
    private int mMaxPosition;

    /**
     * Package-private so only code in this package triggers the upload; when PatchProxy reports
     * the call as supported, the body is skipped.
     */
    void report() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10762, new Class[0], void.class).isSupported) {
            return;
        }
        // The fields are read at report time, so whatever they hold then is what gets sent.
        AnalyticsEventDispatcher.getInstance().onListAdapterEvent(mAdapterView, mAdapter, mMaxPosition);
    }
}
