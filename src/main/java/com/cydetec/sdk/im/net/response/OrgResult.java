/*
 * Wraps the single UserDetailResult found under the key user.
 */
package com.cydetec.sdk.im.net.response;

public class OrgResult {
    public UserDetailResult user;
}
