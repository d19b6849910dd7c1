/*
 * Holds an organisation's code and name.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * The organisation a user belongs to.
 */
public class UserOrgBean {
    public String orgCode;
    public String orgName;

    public UserOrgBean(String orgCode, String orgName) {
        this.orgCode = orgCode;
        this.orgName = orgName;
    }
}
