/*
 * Holds the signed-in user's ids, name, avatar, mobile number and organisation. The chat message
 * list shows this name on the user's own messages.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * The signed-in user as the host describes it to the chat UI.
 */
public class MyInfoBean {
    public String ucid;
    public String name;
    public String avatar;
    public String userCode;
    public String mobile;
    public UserOrgBean org;

    public MyInfoBean(String ucid, String name, String avatar, String userCode, String mobile, UserOrgBean org) {
        this.ucid = ucid;
        this.name = name;
        this.avatar = avatar;
        this.userCode = userCode;
        this.mobile = mobile;
        this.org = org;
    }
}
