/*
 * Generic named-action payload with room, user and an optional free-form data map. The
 * three-argument constructor leaves data null, and Gson's default settings then omit it from the
 * JSON.
 */
package com.cydetec.sdk.trtc.monitor.event;

import java.util.Map;

public class ActionEvent2 {
    private int roomId;
    private String userId;
    private String action;
    private Map<String, Object> data;

    public ActionEvent2(int roomId, String userId, String action) {
        this(roomId, userId, action, null);
    }

    public ActionEvent2(int roomId, String userId, String action, Map<String, Object> data) {
        this.roomId = roomId;
        this.userId = userId;
        this.action = action;
        this.data = data;
    }
}
