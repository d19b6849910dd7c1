/*
 * Plain member record filled from JSON; role is an int that nothing here interprets.
 */
package com.ke.live.im.entity;

/**
 * A member of the live room (old live core).
 */
public class RoomUser {
    public String userId;
    public String nickname;
    public String avatar;
    public int role;
}
