/*
 * Holds the three header values as plain strings with getters and setters and no logic. Each one
 * stays null until set, so a screen showing them must handle null.
 */
package com.cydetec.decorationworkflow.commons.bean;

/**
 * Answer of info/base-info: the header of the "My" page.
 */
public class UserBaseInfoBean {

    private String headUrl;
    private String phone;
    private String realName;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
