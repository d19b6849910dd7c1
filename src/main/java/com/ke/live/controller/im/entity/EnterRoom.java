/*
 * Payload read by LiveController to replace its online count.
 */
package com.ke.live.controller.im.entity;

/** A user entered the room; the room now has onlineUserCount users. */
public class EnterRoom {
    public int onlineUserCount;
}
