/*
 * Data holder for one public account: its identity, the conversation id linked to it, and three
 * per-user int flags.
 */
package com.cydetec.sdk.im.net.response;

/**
 * A public (service) account and the user's settings for it.
 */
public class AccountDetailInfo {
    public String account_id;
    public String name;
    public String avatar;
    public String desc;
    public long conv_id;
    public int collapse;
    public int sticky_top;
    public int allow_msg;
}
