/*
 * Hands out one scroll collector per ScrollView instance for the current page and, when the page
 * is left, makes each collector report and forgets them all. obtainScrollCollector must be called
 * before beforeActivityLeave for a view's scrolling to be sent.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.util.SparseArray;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用于处理滚动侦听动作的数据收集
 */
public class ScrollViewCollectorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 滚动数据收集对象 */
    private final SparseArray<ScrollViewCollectorImpl> mScrollCollector = new SparseArray<>();

    /**
     * 根据ScrollView获取一个有效的ScrollViewCollector
     */
    public ScrollViewCollector obtainScrollCollector(ScrollView scrollView) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{scrollView}, this, changeQuickRedirect, false, 10772,
                new Class[]{ScrollView.class}, ScrollViewCollector.class);
        if (patchResult.isSupported){
            return (ScrollViewCollector)patchResult.result;
        }

        // Keys use the identity hash rather than equals, so repeated calls for the same ScrollView
        // object return one collector and keep adding to one maximum.
        int hash = System.identityHashCode(scrollView);
        ScrollViewCollectorImpl scrollViewCollector = mScrollCollector.get(hash);
        if (scrollViewCollector == null) {
            // Created lazily on the first request for this view.
            scrollViewCollector = ScrollViewCollectorImpl.newCollector(scrollView);
            mScrollCollector.put(hash, scrollViewCollector);
        }

        return scrollViewCollector;
    }

    void beforeActivityLeave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10773, new Class[0], void.class).isSupported) {
            return;
        }
        final int size = mScrollCollector.size();
        for (int index = 0; index < size; index++) {
            final ScrollViewCollectorImpl impl = mScrollCollector.valueAt(index);
            impl.report();
        }
        // After clear, the next obtain call for the same view starts a fresh collector at zero
        // distance.
        mScrollCollector.clear();
    }


}
