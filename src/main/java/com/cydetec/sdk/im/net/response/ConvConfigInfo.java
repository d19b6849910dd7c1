/*
 * One conversation's per-user settings, several of which arrive together in ConvConfigList; the
 * status values are plain ints.
 */
package com.cydetec.sdk.im.net.response;

/**
 * The user's settings for one conversation.
 */
public class ConvConfigInfo {
    public long conv_id;
    public String name;
    public String avatar;
    public int disturb_status;
    public int sticky_top_status;
    public long modify_time;
}
