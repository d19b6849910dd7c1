/*
 * Host sink for IM telemetry: one event per failed send, plus durations and execution counts for
 * message syncs and conversation syncs.
 */
package com.cydetec.sdk.im.itf;

/**
 * Host statistics for IM failures and sync timings.
 */
public interface IStatisticalDependency {
    void onMsgSendFailedEvent(long clientMsgNo, String convId, int category, String content, String extra1, String extra2);

    void onMsgSyncDurationEvent(String type, long duration, long execNum);

    void onConvSyncDurationEvent(long duration, int execNum);
}
