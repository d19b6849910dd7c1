/*
 * Plain mutable holder read by LiveController: userRole picks anchor or audience, and roomId and
 * userId key the registries.
 */
package com.ke.live.controller;

/** Who enters which room and how (the TRTC scene); filled by the room presenter. */
public class VideoCoreParams {
    /** 1 is the anchor; other roles watch. */
    public int userRole;
    public String nickName;
    public String avatar;
    public int appScene;
    public int roomId;
    public String userId;

    public VideoCoreParams() {
    }
}
