/*
 * A ScrollView that passes each new scroll offset to a ScrollViewCollector after the platform's
 * own scroll handling has run. The collector is looked up lazily through AnalyticsUtils. Each
 * method first asks the Robust PatchProxy whether a redirect is installed for it; if so, the
 * method returns early or returns the redirect's result.
 */
package com.cydetec.sdk.analytics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnalyticsScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached collector. It stays null until a lookup returns one, so a null lookup is retried on
     * every later scroll event.
     */
    private ScrollViewCollector mCollector;

    public AnalyticsScrollView(Context context) {
        super(context);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 10952, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollViewCollector collector = getCollector();
        if (collector != null) {
            // Only the new offsets l and t reach the collector; oldl and oldt are dropped.
            collector.onScrollChanged(l, t);
        }
    }

    private ScrollViewCollector getCollector() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10953, new Class[0], ScrollViewCollector.class);
        if (result.isSupported) {
            return (ScrollViewCollector) result.result;
        }
        if (mCollector != null) {
            return mCollector;
        }
        // A null result is stored as null, which makes the next call look it up again.
        mCollector = AnalyticsUtils.getCollector(this);
        return mCollector;
    }
}
