/*
 * Wraps a TRTCCloud instance in a lazily created singleton that passes room, audio, video and view
 * calls through to it, and reports diagnostics through RtcDigManager. init must supply the context
 * and cloud before anything else. enterRoom then records the user, room and business id, installs
 * a CloudListener, and reads the volume-report interval from TrtcAbTestConfig. From that interval
 * it decides whether each volume callback is reported at once or on a Handler timer. The nested
 * CloudListener reaches back through the shared singleton to turn SDK callbacks into error, event,
 * network and volume reports. exitRoom stops the timer and flushes the last volume snapshot.
 */
package com.cydetec.sdk.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cydetec.sdk.trtc.monitor.RtcDigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.Map;

/**
 * Most methods here first call PatchProxy.proxy with their arguments, and return early when the
 * result reports isSupported. Value-returning methods return the proxy's result instead, so a
 * patch can replace a body without changing callers.
 */
public class TRTCManager {
    /**
     * Shared hook read by every PatchProxy.proxy call in this outer class; the nested classes each
     * hold their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // DCLP（Double-Checked Locking and Singleton Pattern）：双重校验锁单例
    private volatile static TRTCManager sInstance;
    /**
     * Set only by init; the pass-through wrappers use it without a null check, so init has to run
     * before them.
     */
    private TRTCCloud mTRTCCloud;
    /**
     * Handed to the cloud in enterRoom; a default CloudListener is created there only if none was
     * set.
     */
    private TRTCCloudListener mTRTCCloudListener;
    private Context mContext;
    /**
     * Defaults to true until init overrides it; it is pushed to RtcDigManager before every report.
     */
    private boolean mIsDebug = true;
    /**
     * Volume callback interval in milliseconds, default 300. enableAudioVolumeEvaluation only
     * stores it, so it takes effect at the next enterRoom, which may also raise it.
     */
    private int mVoiceVolumeCallbackInterval = 300;
    /**
     * Volume report interval in milliseconds, parsed from the AB config in initABTest. When the
     * config string is empty it keeps its previous value, which starts at 0.
     */
    private int mTRTCVolumeDigIntervalTime;
    /**
     * Created with the no-arg Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance. That thread must have a Looper.
     */
    private RegularUploadHandler uploadHandler = new RegularUploadHandler();
    /**
     * True when the report interval exceeds the callback interval, so volume is uploaded on the
     * timer instead of on each callback.
     */
    private boolean mRegularPost;
    /**
     * Set and cleared around one timer upload in regularUploadVolumeDig so the upload is not
     * entered twice.
     */
    private boolean mIsPosting;
    /**
     * Latest volume snapshot from onUserVoiceVolume; each upload clears it, so a snapshot is
     * reported at most once.
     */
    private TrtcVolumeBean mVolumeBean;
    /**
     * Defaults to 1 and is overwritten by each enterRoom; it is sent with every report.
     */
    private int mBusinessId = 1;
    private String mCurLJUcid;
    /**
     * Room id from the last enterRoom params, attached to every report alongside mCurLJUcid.
     */
    private int mCurRoomId;
    /**
     * True only when the config yields a report interval above 0; both volume upload paths check
     * it.
     */
    private boolean mTRTCVolumeDigOpen;
    /**
     * Last mute state passed through muteLocalAudio, sent with each volume report.
     */
    private boolean mIsMute;
    private TRTCManager() {
    }

    public static TRTCManager getInstance() {
        // A supported patch result replaces the whole lazy creation below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18048, new Class[0], TRTCManager.class);
        if (proxyResult.isSupported)
            return (TRTCManager) proxyResult.result;

        if (sInstance == null) {
            synchronized (TRTCManager.class) {
                if (sInstance == null) {
                    sInstance = new TRTCManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Stores the context used for every RtcDigManager report and the cloud used by every wrapper;
     * it is not routed through the patch proxy.
     */
    public void init(Context context, TRTCCloud cloud, boolean isDebug) {

        mContext = context;
        mTRTCCloud = cloud;
        mIsDebug = isDebug;
    }

    /**
     * Accepts only CloudListener or a subclass, so a custom listener still inherits the reporting
     * callbacks unless it overrides them.
     */
    public void setCloudListener(CloudListener listener) {
        mTRTCCloudListener = listener;
    }

    /**
     * Like the wrappers below it, forwards straight to the cloud from init with no extra state
     * kept here.
     */
    public void switchRole(int role) {
        if (PatchProxy.proxy(new Object[]{role}, this, changeQuickRedirect, false, 18049, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.switchRole(role);
    }

    public void ConnectOtherRoom(String params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 18050, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.ConnectOtherRoom(params);
    }

    public void DisconnectOtherRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.DisconnectOtherRoom();
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        // Booleans are packed for the proxy as bytes 1 or 0, while the declared types stay
        // Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(autoRecvAudio ? (byte) 1 : (byte) 0), Byte.valueOf(autoRecvVideo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18052, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setDefaultStreamRecvMode(autoRecvAudio, autoRecvVideo);
    }

    public void startPublishing(String streamID, int streamType) {
        if (PatchProxy.proxy(new Object[]{streamID, Integer.valueOf(streamType)}, this, changeQuickRedirect, false, 18053, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.startPublishing(streamID, streamType);
    }

    public void stopPublishing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18054, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.stopPublishing();
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 18057, new Class[]{TRTCCloudDef.TRTCTranscodingConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setMixTranscodingConfig(config);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(frontCamera ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 18058, new Class[]{Boolean.TYPE, TXCloudVideoView.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.startLocalPreview(frontCamera, view);
    }

    /**
     * Setup order matters. Ids are stored before the listener is installed so that callbacks from
     * enterRoom carry them. initABTest runs before the interval choice because that choice reads
     * its results. The cloud's enterRoom is called last.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene, int businessId) {
        if (PatchProxy.proxy(new Object[]{params, Integer.valueOf(scene), Integer.valueOf(businessId)}, this, changeQuickRedirect, false, 18059, new Class[]{TRTCCloudDef.TRTCParams.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With no cloud, nothing is recorded and no timer starts.
        if (mTRTCCloud == null)
            return;
        mCurLJUcid = params.userId;
        mCurRoomId = params.roomId;
        mBusinessId = businessId;
        if (mTRTCCloudListener == null) {
            mTRTCCloudListener = new CloudListener();
        }
        mTRTCCloud.setListener(mTRTCCloudListener);
        //初始化音量采集AB测试
        initABTest();

        // 设置音量回调间隔
        if (mVoiceVolumeCallbackInterval >= 100) {
            mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
        } else if (mTRTCVolumeDigOpen){
            if (mTRTCVolumeDigIntervalTime < 100){
                // Example: a report interval of 60 sets the callback interval to 100, so 60 > 100
                // below is false and volume is uploaded on every callback.
                mVoiceVolumeCallbackInterval = 100;
            } else {
                mVoiceVolumeCallbackInterval = mTRTCVolumeDigIntervalTime;
            }
            mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
        }
        // When neither branch ran, no volume evaluation is enabled here, but this comparison still
        // uses the stored values.
        mRegularPost = mTRTCVolumeDigIntervalTime > mVoiceVolumeCallbackInterval;
        if (mRegularPost)
            uploadHandler.sendEmptyMessageDelayed(1, mTRTCVolumeDigIntervalTime);

        mTRTCCloud.enterRoom(params, scene);
    }

    /**
     * Order matters. The cloud leaves the room, then every pending message on the handler is
     * dropped, which ends the periodic chain. The last snapshot is then flushed with its own
     * report call.
     */
    public void exitRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18060, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mTRTCCloud != null)
        mTRTCCloud.exitRoom();
        if (uploadHandler != null)
        uploadHandler.removeCallbacksAndMessages(null);
        uploadVolumeDigInstance();
    }

    /**
     * Only stores the interval; nothing reaches the cloud until enterRoom reads it.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        this.mVoiceVolumeCallbackInterval = intervalMs;
    }

    public void muteLocalAudio(boolean mute) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18063, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The mute flag is recorded only when a cloud exists, so volume reports reflect what was
        // actually sent to it.
        if (mTRTCCloud != null) {
            this.mIsMute = mute;
            mTRTCCloud.muteLocalAudio(this.mIsMute);
        }

    }

    public void setSystemVolumeType(int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 18064, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setSystemVolumeType(type);
    }

    public void enableAudioEarMonitoring(boolean enable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18065, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    public void switchCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.switchCamera();
    }

    public boolean enableTorch(boolean enable) {
        // The patch result, when supported, is unboxed from Boolean instead of calling the cloud.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18070, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return mTRTCCloud.enableTorch(enable);
    }

    public void setWatermark(Bitmap bitmap, int streamType, float x, float y, float width) {
        if (PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(streamType), Float.valueOf(x), Float.valueOf(y), Float.valueOf(width)}, this, changeQuickRedirect, false, 18077, new Class[]{Bitmap.class, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setWatermark(bitmap, streamType, x, y, width);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        if (PatchProxy.proxy(new Object[]{userId, view}, this, changeQuickRedirect, false, 18078, new Class[]{String.class, TXCloudVideoView.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.startRemoteSubStreamView(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 18079, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.stopRemoteSubStreamView(userId);
    }

    public void setRemoteSubStreamViewFillMode(String userId, int fillMode) {
        if (PatchProxy.proxy(new Object[]{userId, Integer.valueOf(fillMode)}, this, changeQuickRedirect, false, 18080, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setRemoteSubStreamViewFillMode(userId, fillMode);
    }

    public void setRemoteSubStreamViewRotation(String userId, int rotation) {
        if (PatchProxy.proxy(new Object[]{userId, Integer.valueOf(rotation)}, this, changeQuickRedirect, false, 18081, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setRemoteSubStreamViewRotation(userId, rotation);
    }

    public void callExperimentalAPI(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 18082, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.callExperimentalAPI(jsonStr);
    }

    public void enableCustomAudioCapture(boolean enable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18083, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.enableCustomAudioCapture(enable);
    }

    public void enableCustomVideoCapture(boolean enable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18084, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.enableCustomVideoCapture(enable);
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 18086, new Class[]{TRTCCloudDef.TRTCVideoFrame.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.sendCustomVideoData(frame);
    }

    public void showDebugView(int showType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(showType)}, this, changeQuickRedirect, false, 18087, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.showDebugView(showType);
    }

    public void setDebugViewMargin(String userId, TRTCCloud.TRTCViewMargin margin) {
        if (PatchProxy.proxy(new Object[]{userId, margin}, this, changeQuickRedirect, false, 18088, new Class[]{String.class, TRTCCloud.TRTCViewMargin.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setDebugViewMargin(userId, margin);
    }

    public void setBeautyStyle(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(style), Integer.valueOf(beautyLevel), Integer.valueOf(whiteningLevel), Integer.valueOf(ruddyLevel)}, this, changeQuickRedirect, false, 18089, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setBeautyStyle(style, beautyLevel, whiteningLevel, ruddyLevel);
    }

    public void setAudioRoute(int route) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(route)}, this, changeQuickRedirect, false, 18092, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setAudioRoute(route);
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (PatchProxy.proxy(new Object[]{userId, Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18093, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.muteRemoteAudio(userId, mute);
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        if (PatchProxy.proxy(new Object[]{userId, Integer.valueOf(volume)}, this, changeQuickRedirect, false, 18095, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setRemoteAudioVolume(userId, volume);
    }

    public void startLocalAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.stopLocalAudio();
    }

    public void stopLocalPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.stopLocalPreview();
    }

    public void muteLocalVideo(boolean mute) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18103, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.muteLocalVideo(mute);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (PatchProxy.proxy(new Object[]{userId, view}, this, changeQuickRedirect, false, 18104, new Class[]{String.class, TXCloudVideoView.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.startRemoteView(userId, view);
    }

    public void stopRemoteView(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 18105, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.stopRemoteView(userId);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 18109, new Class[]{TRTCCloudDef.TRTCVideoEncParam.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setVideoEncoderParam(param);
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 18110, new Class[]{TRTCCloudDef.TRTCNetworkQosParam.class}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setNetworkQosParam(params);
    }

    public void setLocalViewFillMode(int mode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 18111, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setLocalViewFillMode(mode);
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        if (PatchProxy.proxy(new Object[]{userId, Integer.valueOf(mode)}, this, changeQuickRedirect, false, 18112, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setRemoteViewFillMode(userId, mode);
    }

    public void setLocalViewRotation(int rotation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(rotation)}, this, changeQuickRedirect, false, 18113, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setLocalViewRotation(rotation);
    }

    public void setRemoteViewRotation(String userId, int rotation) {
        if (PatchProxy.proxy(new Object[]{userId, Integer.valueOf(rotation)}, this, changeQuickRedirect, false, 18114, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setRemoteViewRotation(userId, rotation);
    }

    public void setVideoEncoderRotation(int rotation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(rotation)}, this, changeQuickRedirect, false, 18115, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setVideoEncoderRotation(rotation);
    }

    public void setLocalViewMirror(int mirror) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mirror)}, this, changeQuickRedirect, false, 18116, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setLocalViewMirror(mirror);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18117, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setVideoEncoderMirror(mirror);
    }

    public void setGSensorMode(int mode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 18118, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTRTCCloud.setGSensorMode(mode);
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        // Returns the cloud's integer result, or the patched one unboxed from Integer.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), smallVideoEncParam}, this, changeQuickRedirect, false, 18119, new Class[]{Boolean.TYPE, TRTCCloudDef.TRTCVideoEncParam.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mTRTCCloud.enableEncSmallVideoStream(enable, smallVideoEncParam);
    }

    public int setPriorRemoteVideoStreamType(int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 18121, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mTRTCCloud.setPriorRemoteVideoStreamType(type);
    }

    /**
     * 从 AB 配置读取音量打点间隔，决定是否开启音量打点。
     */
    private void initABTest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The string is parsed as milliseconds. An empty value turns volume reporting off and
        // leaves mTRTCVolumeDigIntervalTime untouched.
        String abtest = TrtcAbTestConfig.getTRTCVolumeDigTimeInterval();
        if (TextUtils.isEmpty(abtest)) {
            mTRTCVolumeDigOpen = false;
            return;
        }
        // A non-numeric value falls back to the callback interval. The enterRoom comparison is
        // then not greater, so volume is uploaded on each callback.
        try {
            mTRTCVolumeDigIntervalTime = Integer.parseInt(abtest);
        } catch (Exception e) {
            mTRTCVolumeDigIntervalTime = mVoiceVolumeCallbackInterval;
        }
        // Zero or negative intervals from the config keep volume reporting off.
        mTRTCVolumeDigOpen = mTRTCVolumeDigIntervalTime > 0;

    }

    /**
     * Static, so it holds no outer reference and reaches the shared state through sInstance; the
     * callbacks assume getInstance has already run. Each override passes its arguments to the
     * patch proxy first.
     */
    public static class CloudListener extends TRTCCloudListener {
        private static final String TAG = "TRtcDigSdkManager";
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Empty overrides like this one, and those after it with empty bodies, report nothing.
         */
        @Override
        public void onMicDidReady() {

        }

        @Override
        public void onError(int errorCode, String s, Bundle bundle) {

            if (PatchProxy.proxy(new Object[]{errorCode, s, bundle}, this, changeQuickRedirect, false, 18132, new Class[]{Integer.TYPE, String.class, Bundle.class}, Void.TYPE).isSupported)
                return;

            // Errors and warnings share reportError, told apart only by the tag string.
            sInstance.reportError("error", s, errorCode);
        }

        @Override
        public void onWarning(int errorCode, String s, Bundle bundle) {

            if (PatchProxy.proxy(new Object[]{errorCode, s, bundle}, this, changeQuickRedirect, false, 18133, new Class[]{Integer.TYPE, String.class, Bundle.class}, Void.TYPE).isSupported)
                return;

            sInstance.reportError("warning", s, errorCode);
        }

        @Override
        public void onEnterRoom(long result) {

            if (PatchProxy.proxy(new Object[]{new Long(result)}, this, changeQuickRedirect, false, 18134, new Class[]{Long.TYPE}, Void.TYPE).isSupported)
                return;

            // The enterRoom result goes out as a long with flag true, while exitRoom sends its
            // reason with flag false.
            sInstance.reportEvent("enterRoom", result, true);

        }

        @Override
        public void onExitRoom(int reason) {

            if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 18135, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                return;

            sInstance.reportEvent("exitRoom", reason, false);

        }

        @Override
        public void onFirstAudioFrame(String userId) {

        }

        @Override
        public void onSendFirstLocalAudioFrame() {

        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {

        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {

        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {

            if (PatchProxy.proxy(new Object[]{userId, new Integer(reason)}, this, changeQuickRedirect, false, 18136, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported)
                return;

            // Only defers to the base implementation; no report is sent for a leaving user.
            super.onRemoteUserLeaveRoom(userId, reason);
        }


        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

            if (PatchProxy.proxy(new Object[]{userVolumes, new Integer(totalVolume)}, this, changeQuickRedirect, false, 18137, new Class[]{ArrayList.class, Integer.TYPE}, Void.TYPE).isSupported)
                return;

            // Each callback replaces the previous snapshot. Under timer mode only the newest one
            // before a tick is uploaded, and the rest are dropped.
            sInstance.mVolumeBean = new TrtcVolumeBean(userVolumes, totalVolume);
            //如果上传间隔不大于音量回调间隔，直接上传
            if (!sInstance.mRegularPost) {
                sInstance.uploadVolumeDig();
            }

        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {

            if (PatchProxy.proxy(new Object[]{localQuality, remoteQuality}, this, changeQuickRedirect, false, 18138, new Class[]{TRTCCloudDef.TRTCQuality.class, ArrayList.class}, Void.TYPE).isSupported)
                return;

            sInstance.reportNetworkQuality(localQuality, remoteQuality);

        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {

            if (PatchProxy.proxy(new Object[]{statistics}, this, changeQuickRedirect, false, 18139, new Class[]{TRTCStatistics.class}, Void.TYPE).isSupported)
                return;

            // Only round-trip time and the up and down loss values are taken from the statistics.
            if (statistics != null) {
                sInstance.reportStatistics(statistics.rtt, statistics.upLoss, statistics.downLoss);
            }
        }

        @Override
        public void onConnectionLost() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18140, new Class[0], Void.TYPE).isSupported)
                return;

            // Connection-state callbacks are sent as actions with no extra properties.
            sInstance.reportEventWithParams("connectionLost", null);

        }

        @Override
        public void onTryToReconnect() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18141, new Class[0], Void.TYPE).isSupported)
                return;

            sInstance.reportEventWithParams("tryToReconnect", null);

        }

        @Override
        public void onConnectionRecovery() {

            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18142, new Class[0], Void.TYPE).isSupported)
                return;

            sInstance.reportEventWithParams("connectionRecovery", null);

        }

        @Override
        public void onSetMixTranscodingConfig(int err, String errMsg) {

        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {

        }
    }

    /**
     * 周期定时上传
     */
    private static class RegularUploadHandler extends Handler {
        /**
         * Its messages run on the Looper the handler was created on, so each timer upload happens
         * on that thread.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {

            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18143, new Class[]{Message.class}, Void.TYPE).isSupported)
                return;

            // Message code 1 must match what enterRoom and regularUploadVolumeDig post; other
            // codes are ignored.
            if (message.what == 1) {
                sInstance.regularUploadVolumeDig();
            }
        }
    }

    /**
     * 上报最近一次的音量数据。
     */
    private void uploadVolumeDig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18124, new Class[0], Void.TYPE).isSupported)
            return;

        // Both conditions are needed. The config must have enabled reporting, and a snapshot must
        // have arrived since the last upload, or nothing is sent.
        if (mTRTCVolumeDigOpen && mVolumeBean != null) {
            RtcDigManager.setIsDebug(mIsDebug);
            RtcDigManager.init(mContext);
            RtcDigManager.reportVolume(mContext, mBusinessId, mVolumeBean, mCurRoomId, mCurLJUcid, mIsMute);
            // Clearing after the report means a timer tick with no new callback sends nothing.
            mVolumeBean = null;
        }
    }

    /**
     * 退出房间时上报最近一次的音量数据。
     */
    private void uploadVolumeDigInstance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18125, new Class[0], Void.TYPE).isSupported)
            return;

        // Same guard as uploadVolumeDig, but this goes through reportVolumeWithFlag with false,
        // and is only used from exitRoom.
        if (mTRTCVolumeDigOpen && mVolumeBean != null) {
            RtcDigManager.setIsDebug(mIsDebug);
            RtcDigManager.init(mContext);
            RtcDigManager.reportVolumeWithFlag(mContext, mBusinessId, mVolumeBean, mCurRoomId, mCurLJUcid, mIsMute, false);
            mVolumeBean = null;
        }
    }

    /**
     * 控制上报间隔，只会上报最后一条音量数据。
     */
    private void regularUploadVolumeDig() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18126, new Class[0], Void.TYPE).isSupported)
            return;
        // Reentry guard: while an upload is in progress, a second call returns without
        // rescheduling.
        if (mIsPosting)
            return;

        mIsPosting = true;
        // Removing pending code-1 messages before rescheduling keeps at most one timer message
        // queued, even if ticks overlap.
        uploadHandler.removeMessages(1);
        uploadVolumeDig();
        // Reschedules itself, so the chain continues every report interval until exitRoom removes
        // it.
        uploadHandler.sendEmptyMessageDelayed(1, mTRTCVolumeDigIntervalTime);
        mIsPosting = false;
    }

    /**
     * The report methods below follow one pattern: push the debug flag, then init with the
     * context, then send with the business id, room id and user id from the last enterRoom.
     */
    private void reportEvent(String eventId, long code, boolean flag) {
        if (PatchProxy.proxy(new Object[]{eventId, Long.valueOf(code), Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18127, new Class[]{String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;

        RtcDigManager.setIsDebug(mIsDebug);
        RtcDigManager.init(mContext);
        RtcDigManager.reportResult(mBusinessId, mCurRoomId, mCurLJUcid, eventId, code, flag);
    }

    /**
     * properties may be null, as every caller in this class passes null.
     */
    private void reportEventWithParams(String eventId, Map<String, Object> properties) {
        if (PatchProxy.proxy(new Object[]{eventId, properties}, this, changeQuickRedirect, false, 18128, new Class[]{String.class, Map.class}, Void.TYPE).isSupported)
            return;

        RtcDigManager.setIsDebug(mIsDebug);
        RtcDigManager.init(mContext);
        RtcDigManager.reportAction(mBusinessId, mCurRoomId, mCurLJUcid, eventId, properties);
    }

    /**
     * Passes the local and remote quality objects through unchanged.
     */
    private void reportNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if (PatchProxy.proxy(new Object[]{localQuality, remoteQuality}, this, changeQuickRedirect, false, 18129, new Class[]{TRTCCloudDef.TRTCQuality.class, ArrayList.class}, Void.TYPE).isSupported)
            return;

        RtcDigManager.setIsDebug(mIsDebug);
        RtcDigManager.init(mContext);
        RtcDigManager.reportQuality(mBusinessId, mCurRoomId, mCurLJUcid, localQuality, remoteQuality);
    }

    /**
     * Receives only the three numbers taken from TRTCStatistics in onStatistics.
     */
    private void reportStatistics(int rtt, int upLoss, int downLoss) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(rtt), Integer.valueOf(upLoss), Integer.valueOf(downLoss)}, this, changeQuickRedirect, false, 18130, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        RtcDigManager.setIsDebug(mIsDebug);
        RtcDigManager.init(mContext);
        RtcDigManager.reportNetwork(mBusinessId, mCurRoomId, mCurLJUcid, rtt, upLoss, downLoss);
    }

    /**
     * The tag is "error" or "warning", depending on which CloudListener callback called it.
     */
    private void reportError(String tag, String errorMsg, int errorCode) {
        if (PatchProxy.proxy(new Object[]{tag, errorMsg, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 18131, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;

        RtcDigManager.setIsDebug(mIsDebug);
        RtcDigManager.init(mContext);
        RtcDigManager.reportError(mBusinessId, mCurRoomId, mCurLJUcid, tag, errorMsg, errorCode);
    }


}
