/*
 * Value object passed to IPush.subscribePush. The constructor copies each argument, in order, into
 * a public field, and the fields stay mutable afterwards.
 */
package com.cydetec.sdk.push.param;

/**
 * Who subscribes: the user, the push environment (1 online, anything else test), the user's token,
 * the app's push credentials, the user agent and the device.
 */
public class PushParam {
    /**
     * The only value PushUri.getHttpHost treats as online; every other env, such as 0 or 2,
     * selects the test host.
     */
    public static final int ENV_ONLINE = 1;

    public String userId;
    public int env;
    public String token;
    public String appId;
    public String appSecret;
    public String ua;
    public String deviceId;

    public PushParam(String userId, int env, String token, String appId, String appSecret, String ua, String deviceId) {
        this.userId = userId;
        this.env = env;
        this.token = token;
        this.appId = appId;
        this.appSecret = appSecret;
        this.ua = ua;
        this.deviceId = deviceId;
    }
}
