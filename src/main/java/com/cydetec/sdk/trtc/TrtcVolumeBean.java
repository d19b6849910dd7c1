/*
 * Holds TRTC per-user volume entries and a total volume; the constructor keeps the caller's list
 * itself rather than a copy.
 */
package com.cydetec.sdk.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class TrtcVolumeBean {
    public ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes;
    public int totalVolume;

    public TrtcVolumeBean(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        this.userVolumes = userVolumes;
        this.totalVolume = totalVolume;
    }
}
