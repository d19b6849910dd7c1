/*
 * Volume report payload: per-user TRTC volume entries, the total volume, the device voice-call
 * volume and the mute state for one user in a room. Gson uses field names as keys, so the mute
 * flag is written as isMute.
 */
package com.cydetec.sdk.trtc.monitor.event;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class VolumeEvent {
    private int roomId;
    private String userId;
    private ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes;
    private int totalVolume;
    private int systemVolume;
    private boolean isMute;

    public VolumeEvent(int roomId, String userId, ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume, int systemVolume, boolean isMute) {
        this.roomId = roomId;
        this.userId = userId;
        this.userVolumes = userVolumes;
        this.totalVolume = totalVolume;
        this.systemVolume = systemVolume;
        this.isMute = isMute;
    }
}
