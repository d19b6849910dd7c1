/*
 * Holds recycler collectors in a Hashtable keyed by string and, on page leave, reports each one
 * and then clears the table.
 */
package com.cydetec.sdk.analytics.internal.collector;

import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class RecyclerAdapterCollectorManager {
    // patch 的点
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hashtable is synchronized and rejects null keys and null values.
     */
    private final Map<String, RecyclerAdapterCollector> mRecyclerCollector = new Hashtable<>();


    void beforeActivityLeave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10769, new Class[0], void.class).isSupported) {
            return;
        }
        // When the RecyclerView flag is false the method returns before reporting and before
        // clear, so any stored collectors stay in the table.
        if (!ViewIdExtractor.RECYCLER_VIEW_AVAILABLE) {
            return;
        }
        Collection<RecyclerAdapterCollector> collectors = mRecyclerCollector.values();
        for (RecyclerAdapterCollector item : collectors) {
            item.report();
        }
        mRecyclerCollector.clear();
    }


}
