/*
 * Built by LiveController on the first sent frame, which always sets the time.
 */
package com.ke.live.controller.video.entity;

/** A started live: when it began, in milliseconds since the epoch. */
public class LiveInfo {
    public String roomId;
    public Long liveBeginTime;
}
