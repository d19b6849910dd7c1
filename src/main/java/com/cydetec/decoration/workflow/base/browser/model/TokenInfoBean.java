package com.cydetec.decoration.workflow.base.browser.model;

/**
 * All three fields are public and can be changed after construction.
 */
public class TokenInfoBean {
    public String token;
    public String authorityList;
    public long expireTime;

    public TokenInfoBean(String token, String authorityList, long expireTime) {
        this.token = token;
        this.authorityList = authorityList;
        this.expireTime = expireTime;
    }
}
