// Stand-in for com.tencent.trtc.TRTCStatistics of Tencent's voice/video-room SDK (LiteAVSDK_TRTC, not
// on Maven Central). A plain holder of the figures the code reads; the stand-in cloud never fills one.
package com.tencent.trtc;

public class TRTCStatistics {
    public int rtt;
    public int upLoss;
    public int downLoss;
}
