/*
 * Action payload that adds a numeric result; its data map stays null.
 */
package com.cydetec.sdk.trtc.monitor.event;

public class ResultEvent extends ActionEvent2 {
    private long result;

    public ResultEvent(int roomId, String userId, String action, long result) {
        super(roomId, userId, action);
        this.result = result;
    }
}
