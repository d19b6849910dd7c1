/*
 * Filled by LiveController.stopLive with the room id and the stop time in epoch milliseconds.
 */
package com.ke.live.controller.im.entity;

/** The live of a room has stopped. */
public class LiveStopInfo {
    public String roomId;
    public long liveEndTime;
}
