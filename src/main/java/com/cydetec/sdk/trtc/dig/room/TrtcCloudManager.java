/*
 * Turns TRTC room callbacks into tracked events: each callback packs its arguments into a property
 * map and hands it, with a numeric code and name, to the RoomDigManager singleton through
 * dispatchAt. Volume, statistics and network-quality callbacks are not sent at once; the newest
 * sample of each is cached with its arrival time and sent by flushPendingReports, which runs on
 * each tick of a self-reposting handler message 1 and once more on room exit. initialize must run
 * first: dispatchAt drops every event until initTrtc sets mIsInited. The singleton, its cached
 * samples and the timer state are shared by all callers.
 */
package com.cydetec.sdk.trtc.dig.room;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cydetec.sdk.trtc.TrtcVolumeBean;
import com.cydetec.sdk.trtc.dig.DigManagerBase;
import com.cydetec.sdk.trtc.dig.DigTracker;
import com.cydetec.sdk.trtc.quality.QualityReport;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrtcCloudManager extends DigTracker {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TrtcCloudManager sInstance;

    private TrtcCloudManager() {
        super();
    }
    @Override
    public Handler getHandler() {
        // Each call builds a new CallbackHandler; initialize and scheduleReport cast mHandler to
        // CallbackHandler, so any handler kept there must be of this type or those casts throw.
        return createHandler();
    }

    @Override
    public DigManagerBase createDigManager() {
        // Must yield a RoomDigManager, because initTrtc and dispatchAt cast digManager to that
        // type.
        return getDelegate();
    }

    public RoomDigManager getDelegate() {
        return RoomDigManager.getInstance();
    }

    public CallbackHandler createHandler() {
        return new CallbackHandler();
    }

    public static TrtcCloudManager getInstance() {
        if (sInstance == null) {
            synchronized (TrtcCloudManager.class) {
                if (sInstance == null) {
                    sInstance = new TrtcCloudManager();
                }
            }
        }
        return sInstance;
    }

    private TRTCCloud mTRTCCloud;

    /**
     * Each cached sample is paired with the time it arrived, and flushPendingReports reports that
     * time instead of the flush time.
     */
    private long volumeUpdateTime;
    private TrtcVolumeBean volumeBean;

    private long networkQualityUpdateTime;
    private QualityReport networkQuality;

    private long statisticsUpdateTime;
    private TRTCStatistics statistics;

    /**
     * Only kept if enableAudioVolumeEvaluation was called; otherwise initialize replaces it with
     * timeInterval.
     */
    private int mVoiceVolumeCallbackInterval = 2000;
    /**
     * Guards scheduleReport against re-entry while a flush is in progress.
     */
    private boolean mIsPosting;
    private boolean volumeEvaluationEnabled;

    /**
     * Set only at the end of initTrtc, so callbacks that arrive earlier are silently dropped by
     * dispatchAt.
     */
    private boolean mIsInited = false;

    private void initTrtc(Context context, String bizCode, TRTCCloudDef.TRTCParams params, String extraInfo, boolean debug) {
        super.init(context, "TRTC", bizCode, extraInfo, debug);
        if (digManager != null) {
            ((RoomDigManager)digManager).setRtcParams(params);
        }
        // Set after the base init, so no event is tracked while setup is still running.
        mIsInited = true;
    }

    public void initialize(Context context, String bizCode, TRTCCloudDef.TRTCParams params, String extraInfo, boolean debug) {
        initTrtc(context, bizCode, params, extraInfo, debug);

        // init trtc
        mTRTCCloud = TRTCCloud.sharedInstance(context);

        // init schedule
        if (!volumeEvaluationEnabled) {
            // Example: with no prior enableAudioVolumeEvaluation and timeInterval 5000, volume is
            // evaluated every 5000 ms; after enableAudioVolumeEvaluation(50) it is raised to 100
            // ms.
            mVoiceVolumeCallbackInterval = timeInterval;
        } else if (mVoiceVolumeCallbackInterval < 100) {
            mVoiceVolumeCallbackInterval = 100;
        }
        mTRTCCloud.enableAudioVolumeEvaluation(mVoiceVolumeCallbackInterval);
        // Posts the first message 1 after timeInterval ms; from then on scheduleReport reposts it
        // each time, which keeps the flush loop running.
        if (switchOpen) {
            ((CallbackHandler) mHandler).sendEmptyMessageDelayed(1, timeInterval);
        }
    }

    public void enableAudioVolumeEvaluation(int interval) {
        // Takes effect only if called before initialize, since initialize is where the interval is
        // passed to TRTCCloud.
        volumeEvaluationEnabled = true;
        mVoiceVolumeCallbackInterval = interval;
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("errCode", errCode);
        properties.put("errMsg", errMsg);
        properties.put("bundle", extraInfo);
        dispatch(1, "onError", properties);
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("warningCode", warningCode);
        properties.put("warningMsg", warningMsg);
        properties.put("extraInfo", extraInfo);
        dispatch(2, "onWarning", properties);
    }

    public void onEnterRoom(long result) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("result", result);
        dispatch(3, "onEnterRoom", properties);
    }

    public void onExitRoom(int reason) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("reason", reason);
        // Flushing first sends the pending samples, stamped with their own times, before the exit
        // event and before onDestroy tears the tracker down.
        flushPendingReports();
        dispatch(4, "onExitRoom", properties);
        // -> 结束
        onDestroy();
    }

    public void onSwitchRole(int errCode, String errMsg) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("errCode", errCode);
        properties.put("errMsg", errMsg);
        dispatch(5, "onSwitchRole", properties);
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        properties.put("errCode", errCode);
        properties.put("errMsg", errMsg);
        dispatch(6, "onConnectOtherRoom", properties);
    }

    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("errCode", errCode);
        properties.put("errMsg", errMsg);
        dispatch(7, "onDisConnectOtherRoom", properties);
    }

    public void onRemoteUserEnterRoom(String userId) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        dispatch(8, "onRemoteUserEnterRoom", properties);
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        properties.put("reason", reason);
        dispatch(9, "onRemoteUserLeaveRoom", properties);
    }

    public void onUserVideoAvailable(String userId, boolean available) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        properties.put("available", available);
        dispatch(10, "onUserVideoAvailable", properties);
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        properties.put("available", available);
        dispatch(11, "onUserSubStreamAvailable", properties);
    }

    public void onUserAudioAvailable(String userId, boolean available) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        properties.put("available", available);
        dispatch(12, "onUserAudioAvailable", properties);
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        properties.put("streamType", streamType);
        properties.put("width", width);
        properties.put("height", height);
        dispatch(13, "onFirstVideoFrame", properties);
    }

    public void onFirstAudioFrame(String userId) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("userId", userId);
        dispatch(14, "onFirstAudioFrame", properties);
    }

    public void onSendFirstLocalVideoFrame(int streamType) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("streamType", streamType);
        dispatch(15, "onSendFirstLocalVideoFrame", properties);
    }

    public void onSendFirstLocalAudioFrame() {
        dispatch(16, "onSendFirstLocalAudioFrame", null);
    }

    /**
     * Not dispatched here; a newer report replaces an unflushed older one, so at most one quality
     * sample per tick is sent.
     */
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        networkQuality = new QualityReport(localQuality, remoteQuality);
        networkQualityUpdateTime = System.currentTimeMillis();
    }

    /**
     * Cached like the quality report: only the latest statistics object survives until the next
     * flush.
     */
    public void onStatistics(TRTCStatistics statistics) {
        this.statistics = statistics;
        this.statisticsUpdateTime = System.currentTimeMillis();
    }

    /**
     * onConnectionLost, onTryToReconnect and onConnectionRecovery share code 19 and differ only by
     * the event name.
     */
    public void onConnectionLost() {
        dispatch(19, "onConnectionLost", null);
    }

    public void onTryToReconnect() {
        dispatch(19, "onTryToReconnect", null);
    }

    public void onConnectionRecovery() {
        dispatch(19, "onConnectionRecovery", null);
    }

    public void onCameraDidReady() {
        dispatch(20, "onCameraDidReady", null);
    }

    public void onMicDidReady() {
        dispatch(21, "onMicDidReady", null);
    }

    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("newRoute", newRoute);
        properties.put("oldRoute", oldRoute);
        dispatch(22, "onAudioRouteChanged", properties);
    }

    /**
     * Cached and overwritten like the other samples, so between two flushes only the last volume
     * reading is reported.
     */
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        volumeBean = new TrtcVolumeBean(userVolumes, totalVolume);
        volumeUpdateTime = System.currentTimeMillis();
    }

    private void dispatch(int code, String name, Map<String, Object> params) {
        dispatchAt(code, name, params, System.currentTimeMillis());
    }

    /**
     * The explicit timestamp lets cached samples carry their arrival time instead of the moment
     * they are flushed.
     */
    private void dispatchAt(int code, String name, Map<String, Object> params, long timeMillis) {
        if (!mIsInited) {
            return;
        }
        ((RoomDigManager)digManager).trackEvent(code, name, params, timeMillis);
    }

    private void scheduleReport() {
        if (mIsPosting) {
            return;
        }
        mIsPosting = true;
        ((CallbackHandler) mHandler).removeMessages(1);
        // Flushes before reposting, so a tick sends at most the samples gathered since the
        // previous flush.
        flushPendingReports();
        ((CallbackHandler)mHandler).sendEmptyMessageDelayed(1, timeInterval);
        mIsPosting = false;
    }

    // Sends the latest cached volume, statistics and quality samples with the time they were received.
    private void flushPendingReports() {
        // Each cache is cleared after sending, so a sample is reported only once; if nothing new
        // arrives before the next tick, that kind is skipped.
        if (volumeBean != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("totalVolume", volumeBean.totalVolume);
            properties.put("userVolumes", volumeBean.userVolumes);
            dispatchAt(23, "onUserVoiceVolume", properties, volumeUpdateTime);
            volumeBean = null;
        }

        if (statistics != null) {
            HashMap<String, Object> map = new HashMap<>();
            // The key is "statics" as spelled here; consumers of the event must read that key.
            map.put("statics", statistics);
            dispatchAt(18, "onStatistics", map, statisticsUpdateTime);
            statistics = null;
        }

        if (networkQuality != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("localQuality", networkQuality.quality);
            properties.put("remoteQuality", networkQuality.remoteQualities);
            dispatchAt(17, "onNetworkQuality", properties, networkQualityUpdateTime);
            networkQuality = null;
        }
    }

    /**
     * Static and holding no reference of its own, so it reaches the manager through sInstance; the
     * no-argument Handler constructor binds it to the Looper of the thread that creates it.
     */
    public static class CallbackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1, the report tick, is handled; any other message is ignored.
            if (msg.what == 1) {
                sInstance.scheduleReport();
            }
        }
    }

}
