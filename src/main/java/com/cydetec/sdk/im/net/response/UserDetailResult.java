/*
 * Extends ShortUserInfo, so it can be used wherever a short user is expected.
 */
package com.cydetec.sdk.im.net.response;

/**
 * A user with the full name of the organisation they belong to.
 */
public class UserDetailResult extends ShortUserInfo {
    public String org_full_name;
}
