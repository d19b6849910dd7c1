/*
 * Process-wide singleton holding what LiveServiceGenerator needs for each request. Every accessor
 * is synchronized on the instance, so readers on any thread see the latest value written.
 */
package com.ke.live.network.service;

import android.text.TextUtils;

/**
 * The state the old live core sends its requests with: the live server (release or test host as
 * LiveHttpConfig's debug flag says, or a base URL set here) and the room's credentials (user,
 * user signature, video-cloud app id) once the room token has arrived.
 */
public class LiveServiceGeneratorManager {
    public static final String HOST_RELEASE = "https://live-api.example";
    public static final String HOST_DEBUG = "http://test-live-api.example";

    private static final LiveServiceGeneratorManager INSTANCE = new LiveServiceGeneratorManager();

    private boolean debug;
    private String baseUrl;
    private String userId;
    private String userSig;
    private int sdkAppId;
    private String roomId;

    public static LiveServiceGeneratorManager getInstance() {
        return INSTANCE;
    }

    private LiveServiceGeneratorManager() {
    }

    public synchronized void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** A base URL that replaces the release/test host; null goes back to them. */
    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized String getHost() {
        // An empty string counts as unset, just like null; for example, baseUrl "" with debug true
        // yields HOST_DEBUG.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        return debug ? HOST_DEBUG : HOST_RELEASE;
    }

    /**
     * All four values are replaced under one lock. Until the first call the strings are null and
     * sdkAppId is 0.
     */
    public synchronized void setToken(String roomId, String userId, String userSig, int sdkAppId) {
        this.roomId = roomId;
        this.userId = userId;
        this.userSig = userSig;
        this.sdkAppId = sdkAppId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserSig() {
        return userSig;
    }

    public synchronized int getSdkAppId() {
        return sdkAppId;
    }

    public synchronized String getRoomId() {
        return roomId;
    }
}
