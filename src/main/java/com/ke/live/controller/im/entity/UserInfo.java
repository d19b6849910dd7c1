/*
 * Display identity attached to a message as fromUserInfo.
 */
package com.ke.live.controller.im.entity;

/** Sender of a room message. */
public class UserInfo {
    public String userId;
    public String nickname;
    public String avatar;
}
