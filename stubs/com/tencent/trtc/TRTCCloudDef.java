// Stand-in for com.tencent.trtc.TRTCCloudDef of Tencent's voice/video-room SDK (LiteAVSDK_TRTC, an AAR
// with native code that Maven Central does not serve). Only the constants and parameter classes the
// code names; they hold values and do nothing else.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
    public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;

    /** A GL texture handed to the cloud (custom capture), with the EGL context it lives in. */
    public static class TRTCTexture {
        public int textureId;
        public javax.microedition.khronos.egl.EGLContext eglContext10;
    }

    public static class TRTCParams {
        public String userId;
        public int roomId;
        public int role = TRTCRoleAnchor;

        public TRTCParams() {
        }

        /**
         * Only userId and roomId are kept. The SDK's TRTCParams also stores sdkAppId, userSig,
         * privateMapKey and businessInfo in fields of its own; this stub drops them.
         */
        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.userId = userId;
            this.roomId = roomId;
        }
    }

    public static class TRTCVolumeInfo {
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCVideoEncParam {
    }

    public static class TRTCNetworkQosParam {
    }

    public static class TRTCTranscodingConfig {
    }

    public static class TRTCVideoFrame {
        public int pixelFormat;
        public int bufferType;
        public TRTCTexture texture;
        public int width;
        public int height;
    }
}
