/*
 * Quality report payload pairing one TRTCQuality with a list of them for a user in a room. Gson
 * serializes the TRTC objects by reflection inside eventData.
 */
package com.cydetec.sdk.trtc.monitor.event;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class QualityEvent {
    private int roomId;
    private String userId;
    private TRTCCloudDef.TRTCQuality quality;
    private ArrayList<TRTCCloudDef.TRTCQuality> qualities;

    public QualityEvent(int roomId, String userId, TRTCCloudDef.TRTCQuality quality, ArrayList<TRTCCloudDef.TRTCQuality> qualities) {
        this.roomId = roomId;
        this.userId = userId;
        this.quality = quality;
        this.qualities = qualities;
    }
}
