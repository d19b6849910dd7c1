/*
 * Keeps list collectors in a SparseArray and, when the page is left, makes each one report and
 * then drops them all.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于处理ListView/GridView的数据采集
 */
public class ListAdapterCollectorManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final SparseArray<ListAdapterCollector> mListCollector = new SparseArray<>();

    void beforeActivityLeave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10764, new Class[0], void.class).isSupported) {
            return;
        }
        // Clearing after the loop means a second call with no new collectors sends nothing.
        final int size = mListCollector.size();
        for (int index = 0; index < size; index++) {
            final ListAdapterCollector item = mListCollector.valueAt(index);
            item.report();
        }
        mListCollector.clear();
    }
}
