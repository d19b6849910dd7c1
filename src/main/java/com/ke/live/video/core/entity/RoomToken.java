/*
 * Plain public-field holder filled from the live server's token answer; nothing is checked.
 */
package com.ke.live.video.core.entity;

/**
 * The credentials for entering a room's video cloud: who the user is, the user's signature and the
 * cloud's app id.
 */
public class RoomToken {
    public String userId;
    public String userSig;
    public int sdkAppId;
}
