/*
 * Tracks the farthest vertical offset one ScrollView has reached and, when reported, turns it into
 * an event with a reached-the-bottom flag. The manager creates instances through newCollector,
 * scroll listeners feed offsets to onScrollChanged, and report reads the view's current layout to
 * judge the bottom.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.view.View;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 使用说明：
 * 1、在ScrollView的滚动监听动作下调用 onScrollChanged 记录滚动距离;
 * 2、在页面退出时由 ScrollViewCollectorManager 调用 report() 上报数据
 */
public class ScrollViewCollectorImpl implements ScrollViewCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 滚动视图
     */
    private ScrollView mScrollView;

    /**
     * 滚动的最大距离
     */
    private int mMaxScrollDistance = 0;

    /**
     * Static factory used by the manager; the private constructor keeps creation in this path.
     */
    static ScrollViewCollectorImpl newCollector(ScrollView scrollView) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{scrollView}, null, changeQuickRedirect, true, 10770,
                new Class[]{ScrollView.class}, ScrollViewCollectorImpl.class);
        if (patchResult.isSupported) return (ScrollViewCollectorImpl)patchResult.result;

        return new ScrollViewCollectorImpl(scrollView);
    }

    private ScrollViewCollectorImpl(ScrollView scrollView) {
        mScrollView = scrollView;
    }


    @Override
    public void onScrollChanged(int oldScrollHeight, int scrollHeight) {
        // Only the new offset matters and the old one is ignored; since the field starts at 0,
        // offsets 300, 900 and 500 leave 900, and a negative offset is never kept.
        if (scrollHeight > mMaxScrollDistance) {
            mMaxScrollDistance = scrollHeight;
        }
    }

    void report() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10771, new Class[0], void.class).isSupported) {
            return;
        }
        // Nothing is sent without a view or a child, since the bottom test needs the first child's
        // height.
        if (mScrollView == null || mScrollView.getChildCount() <= 0) {
            return;
        }

        View child = mScrollView.getChildAt(0);
        // Inner height excludes padding: a 900-pixel view with 50 above and 50 below gives 800.
        int viewHeight = mScrollView.getHeight() - mScrollView.getPaddingTop() - mScrollView.getPaddingBottom();
        int totalScrollDistance = child.getHeight();
        // Bottom is true once the max offset reaches child height minus inner height, e.g.
        // 2000 - 800 = 1200. A fling can overshoot it by up to the overfling distance (1206).
        boolean bottom = (mMaxScrollDistance >= totalScrollDistance - viewHeight);
        AnalyticsEventDispatcher.getInstance().onScrollViewEvent(mScrollView, mMaxScrollDistance, bottom);
    }

}
