/*
 * Plain holder for a token string, an authority list kept as one string, and an expiry time, all
 * set by the constructor.
 */
package com.cydetec.common.browser.model;

public class AuthToken {
    /**
     * 令牌，目前是token值
     */
    public String token;

    /**
     * 权限列表
     */
    public String authorityList;
    /**
     * 过期时间
     */
    public long expireTime;

    public AuthToken(String token, String authorityList, long expireTime) {
        this.token = token;
        this.authorityList = authorityList;
        this.expireTime = expireTime;
    }
}
