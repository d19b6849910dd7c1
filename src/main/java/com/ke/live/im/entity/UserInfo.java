/*
 * Plain two-field holder; either field stays null when the JSON omits it.
 */
package com.ke.live.im.entity;

/**
 * The sender's profile that travels with an IM message of the old live core.
 */
public class UserInfo {
    public String nickname;
    public String avatar;
}
