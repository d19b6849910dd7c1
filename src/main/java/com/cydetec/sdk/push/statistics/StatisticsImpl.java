/*
 * Thin static facade over the host's statistics hook. Each onPush* method only adds its fixed
 * event name and passes the arguments to report, which fetches the hook from PushManager on every
 * call. Without a hook the event is dropped, not buffered.
 */
package com.cydetec.sdk.push.statistics;

import com.cydetec.sdk.push.PushManager;

/**
 * Forwards the push life-cycle (init, arrival, repeat dropped, dispatch, click) to the host's
 * IStatisticsDependency; without one nothing is counted.
 */
public class StatisticsImpl {
    /**
     * These strings are the event values the host receives. Renaming one changes which events
     * host-side statistics can match.
     */
    public static final String EVENT_INIT = "push_init";
    public static final String EVENT_ARRIVED = "push_arrived";
    public static final String EVENT_REPEAT_FILTER = "push_repeat_filter";
    public static final String EVENT_DISPATCH = "push_dispatch";
    public static final String EVENT_CLICKED = "push_clicked";

    public static void onPushInit(String tag, String method, String json) {
        report(EVENT_INIT, tag, method, json);
    }

    public static void onPushArrived(String tag, String method, String json) {
        report(EVENT_ARRIVED, tag, method, json);
    }

    public static void onPushRepeatFilter(String tag, String method, String json) {
        report(EVENT_REPEAT_FILTER, tag, method, json);
    }

    public static void onPushDispatch(String tag, String method, String json) {
        report(EVENT_DISPATCH, tag, method, json);
    }

    public static void onPushClicked(String tag, String method, String json) {
        report(EVENT_CLICKED, tag, method, json);
    }

    /**
     * Shared sink for all five events. The hook is fetched per call, so one set by init applies at
     * once.
     */
    private static void report(String event, String tag, String method, String json) {
        IStatisticsDependency dependency = PushManager.getInstance().getStatisticsDependency();
        if (dependency != null) {
            dependency.onPushEvent(event, tag, method, json);
        }
    }
}
