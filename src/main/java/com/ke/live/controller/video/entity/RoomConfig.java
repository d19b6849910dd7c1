/*
 * Built by LiveController.roomConfig as a snapshot of the like total and online count at the
 * moment of entry.
 */
package com.ke.live.controller.video.entity;

/** What the core knows of a room once it has been entered. */
public class RoomConfig {
    public String roomId;
    public RoomInfo roomInfo;

    public static class RoomInfo {
        public int userLikeCount;
        public int roomUserCount;
    }
}
