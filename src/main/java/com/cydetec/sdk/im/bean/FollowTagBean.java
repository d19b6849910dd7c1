/*
 * One contacts tag: tag_id and its name, with the users under it. members starts empty and is
 * never null unless replaced.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A follow (contacts) tag with its members.
 */
public class FollowTagBean {
    public int tag_id;
    public String tag;
    public List<ShortUserInfo> members = new ArrayList<>();
}
