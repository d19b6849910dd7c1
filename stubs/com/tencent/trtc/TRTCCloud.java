// Stand-in for com.tencent.trtc.TRTCCloud of Tencent's voice/video-room SDK (LiteAVSDK_TRTC, an AAR
// with native code that Maven Central does not serve). It connects to nothing: enterRoom reports at
// once that the room could not be entered (onError + onEnterRoom with a negative code, as the SDK does
// on failure); exitRoom calls back only when a room was entered, which never happens here; the audio,
// video and view calls change nothing; calls that answer report failure (false / -1).
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    /** The SDK's code for "entering the room failed". */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    public static final String NOT_CONNECTED = "TRTC stand-in: this build has no voice-room cloud, not connected";

    private static TRTCCloud sInstance;
    private TRTCCloudListener mListener;
    private boolean mInRoom;

    public static class TRTCViewMargin {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        mInRoom = false;
        TRTCCloudListener listener = mListener;
        if (listener != null) {
            listener.onError(ERR_ROOM_ENTER_FAIL, NOT_CONNECTED, null);
            listener.onEnterRoom(ERR_ROOM_ENTER_FAIL);
        }
    }

    public void exitRoom() {
        if (mInRoom) {
            mInRoom = false;
            if (mListener != null) {
                mListener.onExitRoom(0);
            }
        }
    }

    public void switchRole(int role) {
    }

    public void ConnectOtherRoom(String param) {
    }

    public void DisconnectOtherRoom() {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void startPublishing(String streamId, int streamType) {
    }

    public void stopPublishing() {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setRemoteAudioVolume(String userId, int volume) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void enableAudioEarMonitoring(boolean enable) {
    }

    public void setAudioRoute(int route) {
    }

    public void switchCamera() {
    }

    public boolean enableTorch(boolean enable) {
        return false;
    }

    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewRotation(String userId, int rotation) {
    }

    public void callExperimentalAPI(String jsonStr) {
    }

    public void enableCustomAudioCapture(boolean enable) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void showDebugView(int showType) {
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
    }

    public void setBeautyStyle(int beautyStyle, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setRemoteViewRotation(String userId, int rotation) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setGSensorMode(int mode) {
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        return -1;
    }

    public int setPriorRemoteVideoStreamType(int streamType) {
        return -1;
    }
}
