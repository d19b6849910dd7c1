/*
 * Extends RtcParam so the IM login reuses the RTC field set and constructor. getAppSecret reads
 * the secret back from appKey, and isDebugPackage derives test mode from serverEnv.
 */
package com.cydetec.sdk.im.param;

import com.cydetec.common.vr.bean.RtcParam;

/**
 * Login parameters of the IM SDK. It is the RTC parameter set (same constructor, same fields; the
 * sixth argument is the app secret, held in appKey) plus the OAuth token and the package kind.
 */
public class IMParam extends RtcParam {
    public static final int SERVER_ENV_ONLINE = 1;
    public static final int SERVER_ENV_TEST = 3;

    public OauthInfo oauthInfo;

    public IMParam(String ucid, boolean isDebugEnv, int serverEnv, String token, String appId, String appSecret, String ua, String deviceId) {
        super(ucid, isDebugEnv, serverEnv, token, appId, appSecret, ua, deviceId);
    }

    public String getAppSecret() {
        return appKey;
    }

    /**
     * True when the IM talks to its test servers; such data is kept apart (own database file,
     * test monitor host).
     */
    public boolean isDebugPackage() {
        // Any value other than 1 counts as debug: SERVER_ENV_TEST (3) and any other value that is
        // not online.
        return serverEnv != SERVER_ENV_ONLINE;
    }
}
