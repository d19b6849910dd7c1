/*
 * Stand-in for the EZVIZ open SDK's player, com.videogo.openapi.EZPlayer (the SDK is not served;
 * see EZOpenSDK). It reaches no camera. What it does follows the state of the device a run or a
 * test added through EZStandIn, and it tells the app through the handler with the SDK's message
 * codes (EZConstants):
 *  - no access token: play fails with 400902;
 *  - unknown or offline device, or a channel the device does not have: play fails with 400901
 *    (device offline), since nothing answers;
 *  - an online device without a frame: the connection is made but no stream comes: play fails
 *    with 400034;
 *  - an online device with a frame: connection steps, video size, play success; the frame is
 *    drawn on the surface and capturePicture returns a copy of it.
 * Voice talk succeeds only on a playing device that supports talk. No stream bytes arrive, so a
 * local recording writes nothing (startLocalRecordWithFile answers false).
 */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class EZPlayer {
    static final int ERROR_NO_STREAM = 400034;
    static final int ERROR_DEVICE_OFFLINE = 400901;
    static final int ERROR_TOKEN = 400902;
    static final int ERROR_TALK_NOT_SUPPORT = 360010;
    private static final AtomicInteger PORTS = new AtomicInteger();

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private EZStandIn.Device playingDevice;
    private int port = -1;
    private CustomRect displayRegion;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        drawFrame();
        return true;
    }

    public boolean startRealPlay() {
        return start(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS,
                EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, true);
    }

    public boolean stopRealPlay() {
        stop();
        return true;
    }

    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        if (startTime == null || stopTime == null || !startTime.before(stopTime)) {
            send(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL, new ErrorInfo(ERROR_NO_STREAM, "回放时间段无效"));
            return false;
        }
        return start(EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_SUCCUSS,
                EZConstants.EZPlaybackConstants.MSG_REMOTEPLAYBACK_PLAY_FAIL, false);
    }

    public boolean stopPlayback() {
        stop();
        return true;
    }

    public boolean release() {
        stop();
        handler = null;
        surfaceHolder = null;
        return true;
    }

    public Bitmap capturePicture() {
        EZStandIn.Device device = playingDevice;
        if (device == null || device.frame == null) {
            return null;
        }
        return device.frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    public boolean openSound() {
        return playingDevice != null;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startVoiceTalk() {
        EZStandIn.Device device = playingDevice;
        if (device == null) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_FAIL, new ErrorInfo(ERROR_DEVICE_OFFLINE, "设备不在线"));
            return false;
        }
        if (device.info.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_FAIL, new ErrorInfo(ERROR_TALK_NOT_SUPPORT, "设备不支持对讲"));
            return false;
        }
        send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_VOICETALK_SUCCESS, null);
        return true;
    }

    /**
     * Always true: no talk stream is held here, so there is nothing to stop.
     */
    public boolean stopVoiceTalk() {
        return true;
    }

    /** true: the phone speaks to the device; false: the phone listens. */
    public void setVoiceTalkStatus(boolean talkToDevice) {
    }

    public boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        if (enable && (original == null || current == null)) {
            throw new BaseException("显示区域无效", 400003);
        }
        displayRegion = enable ? current : null;
        drawFrame();
        return true;
    }

    public int getPlayPort() {
        return port;
    }

    public boolean startLocalRecordWithFile(String recordFilePath) {
        // No stream bytes reach the stand-in, so there is nothing to write.
        return false;
    }

    private boolean start(int successMsg, int failMsg, boolean realPlay) {
        stop();
        if (realPlay) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_CONNECTION_START, null);
        }
        if (sdk == null || TextUtils.isEmpty(sdk.getAccessToken())) {
            send(failMsg, new ErrorInfo(ERROR_TOKEN, "accessToken异常或失效"));
            return false;
        }
        EZStandIn.Device device = EZStandIn.find(deviceSerial);
        if (device == null || device.info.getStatus() != 1 || !EZOpenSDK.hasCamera(device.info, cameraNo)) {
            send(failMsg, new ErrorInfo(ERROR_DEVICE_OFFLINE, "设备不在线"));
            return false;
        }
        if (realPlay) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_CONNECTION_SUCCESS, null);
        }
        if (device.frame == null) {
            send(failMsg, new ErrorInfo(ERROR_NO_STREAM, "无取流链接"));
            return false;
        }
        playingDevice = device;
        port = PORTS.getAndIncrement();
        drawFrame();
        if (realPlay) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_START, null);
            send(EZConstants.EZRealPlayConstants.MSG_VIDEO_SIZE_CHANGED, device.frame.getWidth() + ":" + device.frame.getHeight());
        }
        send(successMsg, null);
        return true;
    }

    private void stop() {
        playingDevice = null;
        port = -1;
    }

    private void drawFrame() {
        EZStandIn.Device device = playingDevice;
        SurfaceHolder holder = surfaceHolder;
        if (device == null || device.frame == null || holder == null) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                Rect dst = displayRegion == null ? canvas.getClipBounds()
                        : new Rect((int) displayRegion.getLeft(), (int) displayRegion.getTop(),
                        (int) displayRegion.getRight(), (int) displayRegion.getBottom());
                canvas.drawBitmap(device.frame, null, dst, null);
            }
        } catch (RuntimeException e) {
            // The surface is not ready to draw on.
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void send(int what, Object obj) {
        Handler target = handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, what, obj));
        }
    }
}
