/*
 * Singleton entry point that forwards scroll, list-adapter, app start/stop and page enter/leave
 * hooks to AnalyticsEventProcessor. Two hooks add work for state "0": app start/stop also starts
 * an upload and sends a local broadcast, and activity enter/leave first notifies PageDataManager.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.sdk.analytics.internal.appstate.PageDataManager;

public class AnalyticsEventDispatcher {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static AnalyticsEventDispatcher sInstance = new AnalyticsEventDispatcher();
    }

    public static AnalyticsEventDispatcher getInstance() {
        return InstanceHolder.sInstance;
    }

    private AnalyticsEventDispatcher() {
    }

    public void onScrollViewEvent(ScrollView view, int oldScrollY, boolean onLayoutChange) {
        AnalyticsEventProcessor.getInstance().onScrollViewEvent(view, oldScrollY, onLayoutChange);
    }

    public void onListAdapterEvent(AdapterView adapterView, Adapter adapter, int position) {
        AnalyticsEventProcessor.getInstance().onListAdapterEvent(adapterView, adapter, position);
    }

    public void onRecyclerAdapterEvent(RecyclerView.Adapter adapter, int position) {
        AnalyticsEventProcessor.getInstance().onRecyclerAdapterEvent(adapter, position);
    }

    public void onAppStartStopEvent(String state) {
        AnalyticsEventProcessor.getInstance().onAppStartStopEvent(state);
        // 状态为 "0" 时上传事件并发出上传广播
        if ("0".equalsIgnoreCase(state)) {
            // The processor receives the state event before the upload starts. The broadcast goes
            // only to receivers registered with LocalBroadcastManager in this process for this
            // action.
            Context context = ContextHolder.appContext();
            AnalyticsUploadManager.getInstance().startUploadAnalyticsData();
            Intent intent = new Intent("sdk_cydetec_dig_upload_event_action");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public void onActivityEnterLeaveEvent(Activity activity, String state) {
        // 离开页面前通知 PageDataManager
        if ("0".equalsIgnoreCase(state)) {
            // PageDataManager is told before the processor handles the leave event, so any page
            // data it records is in place first.
            PageDataManager.getInstance().beforeActivityLeave(activity);
        }
        AnalyticsEventProcessor.getInstance().onActivityEnterLeaveEvent(activity, state);
    }

    public void onPageEnterLeaveEvent(Activity activity, String state) {
        AnalyticsEventProcessor.getInstance().onPageEnterLeaveEvent(activity, state);
    }
}
