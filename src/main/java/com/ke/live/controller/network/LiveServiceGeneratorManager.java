/*
 * Process-wide holder of the room credentials. setToken replaces all four values under the
 * instance lock, and each getter reads one value under the same lock. LiveController reads the app
 * key and user token when it builds push and play addresses.
 */
package com.ke.live.controller.network;

/**
 * The credentials of the current live room (app key, user token, user, room), set by the room
 * presenter before the controller is made; the core signs in to the video cloud with them.
 */
public class LiveServiceGeneratorManager {
    private static final LiveServiceGeneratorManager INSTANCE = new LiveServiceGeneratorManager();

    /**
     * All four stay null until setToken is first called.
     */
    private String appKey;
    private String userToken;
    private String userId;
    private String roomId;

    public static LiveServiceGeneratorManager getInstance() {
        return INSTANCE;
    }

    private LiveServiceGeneratorManager() {
    }

    public synchronized void setToken(String appKey, String userToken, String userId, String roomId) {
        this.appKey = appKey;
        this.userToken = userToken;
        this.userId = userId;
        this.roomId = roomId;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getUserToken() {
        return userToken;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getRoomId() {
        return roomId;
    }
}
