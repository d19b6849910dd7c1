/*
 * Room-level tracker kept as one lazily created singleton. Events it tracks are cached locally
 * before upload and tagged with the room and user of the last non-null TRTC params.
 */
package com.cydetec.sdk.trtc.dig.room;

import com.cydetec.sdk.trtc.dig.DigManagerBase;
import com.tencent.trtc.TRTCCloudDef;

import java.util.Map;

/**
 * {@hide - 房间内数据上报管理类}
 */
public class RoomDigManager extends DigManagerBase {

    private static volatile RoomDigManager instance;
    private TRTCCloudDef.TRTCParams rtcParams;

    static RoomDigManager getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (RoomDigManager.class) {
                if (instance == null) {
                    instance = new RoomDigManager();
                }
            }
        }
        return instance;
    }

    private RoomDigManager() {
    }

    void setRtcParams(TRTCCloudDef.TRTCParams rtcParams) {
        // Null is ignored, so the previous room and user stay attached.
        if (rtcParams != null) {
            this.rtcParams = rtcParams;
        }
    }

    void trackEvent(int eventId, String method, Map<String, Object> eventParams, long timeInteval) {
        doTrack(eventId, method, eventParams, timeInteval, true);
    }

    @Override
    public Map<String, Object> buildEventMap(String method, Map<String, Object> eventParams) {
        Map<String, Object> eventMap = super.buildEventMap(method, eventParams);
        // Until params are set, events carry only method and result.
        if (rtcParams != null) {
            eventMap.put("roomId", String.valueOf(rtcParams.roomId));//id为int值
            eventMap.put("userId", rtcParams.userId);
        }
        return eventMap;
    }

}
