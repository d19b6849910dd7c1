/*
 * Plain public-field holder for the room configuration answer. The nested Miniprogram and LiveInfo
 * classes mirror the answer's nested objects. Any field the answer leaves out keeps Java's default
 * of null or 0.
 */
package com.ke.live.video.core.entity;

import com.ke.live.im.entity.RoomUser;

import java.util.List;

/**
 * The room's configuration from the live server: its WeChat mini-program share card, the live
 * session (when it began, in ms) and the members already in the room.
 */
public class VideoRoomConfigBean {
    public int roomId;
    public String roomName;
    public Miniprogram miniprogram;
    public LiveInfo liveInfo;
    public List<RoomUser> userList;

    public static class Miniprogram {
        public String webpageUrl;
        public String miniProgramType;
        public String miniProgramId;
        public String path;
        public String title;
        public String miniProgramCover;
    }

    public static class LiveInfo {
        /**
         * Epoch milliseconds; the room's live timer counts up from this value.
         */
        public long liveBeginTime;
    }
}
