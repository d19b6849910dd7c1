/*
 * Single callback for every statistics event. tag and method identify the place in the SDK that
 * reported it.
 */
package com.cydetec.sdk.push.statistics;

/**
 * Host hook for push statistics. event is one of StatisticsImpl's EVENT_* names; json is the push
 * (or click) as JSON, or null.
 */
public interface IStatisticsDependency {
    void onPushEvent(String event, String tag, String method, String json);
}
