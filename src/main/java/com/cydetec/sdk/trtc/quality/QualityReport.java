/*
 * Bundles one TRTCCloudDef.TRTCQuality value with a list of further such values; the constructor
 * stores both references exactly as passed, with no copying or null checks.
 */
package com.cydetec.sdk.trtc.quality;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class QualityReport {
    public TRTCCloudDef.TRTCQuality quality;
    public ArrayList<TRTCCloudDef.TRTCQuality> remoteQualities;
    public QualityReport(TRTCCloudDef.TRTCQuality quality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQualities) {
        this.quality = quality;
        this.remoteQualities = remoteQualities;
    }
}
