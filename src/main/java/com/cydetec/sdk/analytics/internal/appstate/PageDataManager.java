/*
 * Keeps one PageCollectorGroup per Activity, creating it on first request and keying it by the
 * Activity in a WeakHashMap, so all calls made for one page share the same collectors. A view is
 * first mapped to its Activity, which lets a scroll view reach the scroll collector manager of its
 * page. ActivityStateManager calls beforeActivityLeave when a multi-page Activity is left and
 * onActivityDestroyed to drop the group.
 */
package com.cydetec.sdk.analytics.internal.appstate;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.internal.collector.PageCollectorGroup;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.WeakHashMap;

/**
 * 页面相关数据管理类
 */
public class PageDataManager {

    /**
     * Every method except getInstance and the constructor first offers its call to PatchProxy and
     * returns the supplied result when it is marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /* 每一个页面一个collectorGroup */
    private final WeakHashMap<Activity, PageCollectorGroup> mCollectorGroup = new WeakHashMap<>();

    public static PageDataManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private PageDataManager() {
    }

    public ScrollViewCollector obtainScrollCollector(ScrollView scrollView) {

        Class[] argsClass = new Class[]{ScrollView.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{scrollView}, this, changeQuickRedirect, false, 10704, argsClass, ScrollViewCollector.class);
        if (patchProxyResult.isSupported) {
            return (ScrollViewCollector) patchProxyResult.result;
        }

        // This returns null when the view cannot be tied to an Activity; otherwise the collector
        // comes from the manager of that view's page.
        PageCollectorGroup collectorGroup = obtainCollectorGroup(scrollView);
        if (collectorGroup == null) {
            return null;
        }
        return collectorGroup.mScrollViewCollectorManager.obtainScrollCollector(scrollView);
    }


    public void beforeActivityLeave(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10707, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // obtainCollectorGroup(Activity) creates a group if none exists, so an Activity that is
        // left before anything was collected still gets an empty group here.
        PageCollectorGroup collectorGroup = obtainCollectorGroup(activity);
        collectorGroup.beforeActivityLeave();
    }

    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10708, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entry is removed as soon as the Activity is destroyed, instead of waiting for
        // garbage collection to clear the weak key.
        mCollectorGroup.remove(activity);
    }

    private PageCollectorGroup obtainCollectorGroup(View view) {

        Class[] argsClass = new Class[]{View.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10709, argsClass, PageCollectorGroup.class);
        if (patchProxyResult.isSupported) {
            return (PageCollectorGroup) patchProxyResult.result;
        }
        Activity activity = AnalyticsTools.getCurrentActivity(view);
        if (activity == null) {
            return null;
        }
        return obtainCollectorGroup(activity);
    }

    private PageCollectorGroup obtainCollectorGroup(Activity activity) {

        Class[] argsClass = new Class[]{Activity.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 10710, argsClass, PageCollectorGroup.class);
        if (patchProxyResult.isSupported) {
            return (PageCollectorGroup) patchProxyResult.result;
        }
        // For example, two calls for the same Activity return the same group; its uiCode, from
        // getUiCodeOrClassName, is fixed when the group is first created.
        PageCollectorGroup group = mCollectorGroup.get(activity);
        if (group == null) {
            String uiCode = AnalyticsTools.getUiCodeOrClassName(activity);
            group = new PageCollectorGroup(uiCode);
            mCollectorGroup.put(activity, group);
        }
        return group;
    }

    /**
     * The instance is built when this holder class is first loaded, on the first getInstance call,
     * and class initialization makes that happen once.
     */
    private static class InstanceHolder {
        static PageDataManager sInstance = new PageDataManager();
    }
}
