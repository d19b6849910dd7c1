// Stand-in for com.tencent.rtmp.TXLivePusher of Tencent's LiteAV SDK (an AAR with camera and encoder
// native code that Maven Central does not serve): the anchor's camera preview and stream push. Here
// no camera is opened, nothing is drawn and no frame leaves the device. It keeps the state it is
// asked for and answers as the SDK would for that state: startPusher reports "connected" (1001)
// and "push began" (1002), each event's EVT_MSG saying that this is a stand-in that sends nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public static final String STAND_IN = "TXLivePusher stand-in: no camera, no encoder, no video cloud; nothing is captured or sent";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private ITXLivePushListener listener;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /** Returns 0 (accepted) for a non-empty url, -1 otherwise, as the SDK does. */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        pushUrl = url;
        report(TXLiveConstants.PUSH_EVT_CONNECT_SUCC);
        report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }

    public boolean isPushing() {
        return pushUrl != null;
    }

    public void switchCamera() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    private void report(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && pushUrl != null) {
                    Bundle b = new Bundle();
                    b.putString(TXLiveConstants.EVT_DESCRIPTION, STAND_IN);
                    listener.onPushEvent(event, b);
                }
            }
        });
    }
}
