/*
 * Holds the user id, the access and refresh tokens, and their two timing values.
 */
package com.cydetec.sdk.im.param;

/**
 * OAuth token of the IM user. Times are in milliseconds; a refreshed copy is posted on EventBus.
 */
public class OauthInfo {
    public String user_id;
    public String access_token;
    public String refresh_token;
    public long update_time;
    public long expires_in;
}
