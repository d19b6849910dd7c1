/*
 * Turns app, page, scroll and list events into stored analytics rows. Each public method takes the
 * page state of the relevant activity, or the current global state, and adds the host's location.
 * It then lets the event fill a fresh AnalyticsEventBean and passes the bean to save. save
 * serialises the bean at once and queues the write on a single worker thread. That thread runs one
 * task at a time, so rows are written in call order, and an upload queued on the same worker sees
 * every event saved before it.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.event.AppStartStopEvent;
import com.cydetec.sdk.analytics.internal.event.ListScrollEvent;
import com.cydetec.sdk.analytics.internal.event.PageEnterLeaveEvent;
import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.event.state.ActivityStateBean;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsEventStore;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds event beans from the page state at the moment of the event and stores them, in order,
 * on the analytics worker thread (the same thread uploads them).
 */
public class AnalyticsEventProcessor {
    private static final String TAG = "AnalyticsEventProcessor";
    /**
     * A single thread, so writes and uploads never overlap and keep their submission order. It is
     * a daemon thread, so it does not keep the process alive. It is package visible because the
     * upload manager queues its work here too.
     */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "analytics-worker");
        t.setDaemon(true);
        return t;
    });
    private static final AnalyticsEventProcessor sInstance = new AnalyticsEventProcessor();

    public static AnalyticsEventProcessor getInstance() {
        return sInstance;
    }

    private AnalyticsEventProcessor() {
    }

    public void onAppStartStopEvent(String state) {
        // App-level events have no activity, so they use the current global page state.
        AppStartStopEvent event = new AppStartStopEvent(basic(ActivityStateManager.getInstance().getActivityState()), state);
        AnalyticsEventBean bean = new AnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        save(bean, event);
    }

    public void onActivityEnterLeaveEvent(Activity activity, String state) {
        PageEnterLeaveEvent event = new PageEnterLeaveEvent(basic(stateOf(activity)), state, extraOf(activity));
        AnalyticsEventBean bean = new AnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        save(bean, event);
    }

    /** A page of a multi-page activity: the page id is the one the activity shows now. */
    public void onPageEnterLeaveEvent(Activity activity, String state) {
        ActivityStateBean s = stateOf(activity);
        String uiCode = AnalyticsTools.getUiCode(activity);
        // Copies every field of the activity's state and swaps only the current page id, using the
        // id the activity reports now. When getUiCode finds no id, the state's own id is kept.
        ActivityStateBean pageState = new ActivityStateBean(s.mAppState, s.mCurrentPid, s.mCurrentPageTitle,
                uiCode != null ? uiCode : s.mCurrentUiCode, s.mPreviousUiCode, s.mCurrentActivity,
                s.mPreviousActivity, s.mBasePageParams);
        PageEnterLeaveEvent event = new PageEnterLeaveEvent(basic(pageState), state, extraOf(activity));
        AnalyticsEventBean bean = new AnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        save(bean, event);
    }

    public void onScrollViewEvent(ScrollView view, int maxScrollY, boolean bottom) {
        ViewEventBasicBean viewBean = new ViewEventBasicBean(basic(stateOf(AnalyticsTools.getCurrentActivity(view))),
                ViewIdExtractor.extract(view), AnalyticsUtils.getExtraParams(view));
        // The bottom flag is stored as 1 when the view reached the bottom and 0 otherwise.
        ListScrollEvent event = ListScrollEvent.newScrollViewEvent(viewBean, maxScrollY, bottom ? 1 : 0);
        AnalyticsEventBean bean = new AnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        save(bean, event);
    }

    public void onListAdapterEvent(AdapterView adapterView, Adapter adapter, int position) {
        ViewEventBasicBean viewBean = new ViewEventBasicBean(basic(stateOf(AnalyticsTools.getCurrentActivity(adapterView))),
                ViewIdExtractor.extract(adapterView), AnalyticsUtils.getExtraParams(adapterView));
        ListScrollEvent event = ListScrollEvent.newListEvent(viewBean, position);
        AnalyticsEventBean bean = new AnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        save(bean, event);
    }

    public void onRecyclerAdapterEvent(RecyclerView.Adapter adapter, int position) {
        // No view is available here. The global state supplies the page, the adapter's class name
        // is used as the view id, and no extra parameters are added.
        ViewEventBasicBean viewBean = new ViewEventBasicBean(basic(ActivityStateManager.getInstance().getActivityState()),
                adapter == null ? null : adapter.getClass().getName(), null);
        ListScrollEvent event = ListScrollEvent.newListEvent(viewBean, position);
        AnalyticsEventBean bean = new AnalyticsEventBean();
        event.fillAnalyticsEventField(bean);
        save(bean, event);
    }

    /**
     * Falls back to the global current state when the activity is null or the manager holds no
     * state for it.
     */
    private static ActivityStateBean stateOf(Activity activity) {
        ActivityStateBean bean = activity == null ? null : ActivityStateManager.getInstance().getActivityState(activity);
        return bean != null ? bean : ActivityStateManager.getInstance().getActivityState();
    }

    /**
     * Returns the extra parameters tagged on the activity's decor view. The result is null when
     * the activity or its window is missing, or when nothing was tagged.
     */
    private static com.google.gson.JsonObject extraOf(Activity activity) {
        return activity == null || activity.getWindow() == null ? null
                : AnalyticsUtils.getExtraParams(activity.getWindow().getDecorView());
    }

    /**
     * The host gives the location as {longitude, latitude}. With no host, no array or fewer than
     * two values, both stay 0; for example, {1.5} yields 0 and 0.
     */
    private static EventBasicBean basic(ActivityStateBean state) {
        double longitude = 0;
        double latitude = 0;
        AnalyticsSdkDependency dependency = AnalyticsSdk.getDependency();
        double[] location = dependency == null ? null : dependency.getLongitudeAndLatitude();
        if (location != null && location.length >= 2) {
            longitude = location[0];
            latitude = location[1];
        }
        return new EventBasicBean(state, longitude, latitude);
    }

    private static void save(final AnalyticsEventBean bean, Object event) {
        if (LJAnalyticsLog.LOG) {
            LJAnalyticsLog.d(TAG, "event: %s", event);
        }
        // Serialised on the calling thread, so the stored row holds the bean as it is now, even if
        // the bean changes before the worker runs.
        final String json = GsonUtils.getGsonInstance().toJson(bean);
        WORKER.execute(() -> {
            AnalyticsEventStore store = AnalyticsEventStore.get();
            // An event saved before the store is initialised is lost, not kept for later.
            if (store == null) {
                LJAnalyticsLog.e(TAG, "analytics store not initialised, event dropped");
                return;
            }
            store.save(json, bean.mTimestamp);
        });
    }
}
