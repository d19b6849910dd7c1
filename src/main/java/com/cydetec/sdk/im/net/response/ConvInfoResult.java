/*
 * Full server view of one conversation: identity and type, creator and admin, the user's status
 * values and read position, the member list and the latest message. The unread count is boxed, so
 * an absent count can be told apart from a real zero.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * A conversation as the server describes it.
 */
public class ConvInfoResult {
    public long conv_id;
    public int conv_type;
    public String name;
    public String avatar;
    public String additional_info;
    public String creator;
    public String admin;
    public Integer unread_count; // null when the reply carries none
    public int at_status;
    public int disturb_status;
    public int sticky_top_status;
    public long modify_time;
    public long readed_msg_id;
    public String categories;
    public List<ShortUserInfo> members;
    public MsgResultInfo latest_msg;
}
