/*
 * Bundles the scroll, list and recycler collector managers that belong to one page id, and flushes
 * them together when the activity is about to be left. Each manager is created empty in the
 * constructor and lives as long as the group.
 */
package com.cydetec.sdk.analytics.internal.collector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageCollectorGroup {
    public static ChangeQuickRedirect changeQuickRedirect;


    public final String mPageId;

    public final ScrollViewCollectorManager mScrollViewCollectorManager;

    public final ListAdapterCollectorManager mListAdapterCollectorManager;

    public final RecyclerAdapterCollectorManager mRecyclerCollectorManager;


    public PageCollectorGroup(String pageId) {
        this.mPageId = pageId;
        mScrollViewCollectorManager = new ScrollViewCollectorManager();                      // 滚动类型
        mListAdapterCollectorManager = new ListAdapterCollectorManager();                    // ListView的Adapter元素
        mRecyclerCollectorManager = new RecyclerAdapterCollectorManager();                   // RecyclerView的Adapter元素
    }

    public void beforeActivityLeave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10766, new Class[0], void.class).isSupported) {
            return;
        }

        // Flush order is scroll views, then list adapters, then recycler adapters, and each
        // manager reports its own collectors before clearing them.
        mScrollViewCollectorManager.beforeActivityLeave();
        mListAdapterCollectorManager.beforeActivityLeave();
        mRecyclerCollectorManager.beforeActivityLeave();
    }
}
