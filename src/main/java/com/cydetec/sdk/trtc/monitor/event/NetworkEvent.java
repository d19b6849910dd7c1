/*
 * Network report payload holding the round-trip time and the uplink and downlink loss for one user
 * in a room, stored as given.
 */
package com.cydetec.sdk.trtc.monitor.event;

public class NetworkEvent {
    private int roomId;
    private String userId;
    private int rtt;
    private int upLoss;
    private int downLoss;

    public NetworkEvent(int roomId, String userId, int rtt, int upLoss, int downLoss) {
        this.roomId = roomId;
        this.userId = userId;
        this.rtt = rtt;
        this.upLoss = upLoss;
        this.downLoss = downLoss;
    }
}
