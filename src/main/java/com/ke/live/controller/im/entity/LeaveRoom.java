/*
 * Same shape as EnterRoom; LiveController copies the count after a leave.
 */
package com.ke.live.controller.im.entity;

/** A user left the room; the room now has onlineUserCount users. */
public class LeaveRoom {
    public int onlineUserCount;
}
