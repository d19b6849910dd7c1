/*
 * Builds voice-volume monitoring events and hands them to a DataUploader as one-element JSON
 * arrays. init must run before any postTrtcVoiceVolume call, because posting goes through the
 * singleton it creates. VolumeDigUploadConfig dereferences the static RtcParam on each environment
 * or logging query, so setRtcIMParam must be called first. A post copies the user volume list,
 * reads the voice-call stream volume, wraps both in a VolumeEvent inside an EventRecord tagged
 * TRTC with the current time, serializes it, and then caches or uploads it.
 */
package com.cydetec.sdk.rtc.trtc.dig;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.vr.bean.RtcParam;
import com.cydetec.sdk.trtc.TrtcVolumeBean;
import com.cydetec.sdk.trtc.monitor.event.EventRecord;
import com.cydetec.sdk.trtc.monitor.event.VolumeEvent;
import com.cydetec.slowway.DataUploader;
import com.cydetec.slowway.UploaderConfig;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtcDigStatisticsManager {

    private DataUploader mDigApiClient;
    private static RtcParam mRtcIMParam;
    private static volatile RtcDigStatisticsManager sInstance;

    /**
     * Double-checked locking on the volatile field creates the instance once; later calls ignore
     * the context they pass.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (RtcDigStatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new RtcDigStatisticsManager(context);
                }
            }
        }
    }

    public static void setRtcIMParam(RtcParam rtcIMParam) {
        mRtcIMParam = rtcIMParam;
    }

    private RtcDigStatisticsManager(Context context) {
        mDigApiClient = new DataUploader(context, new VolumeDigUploadConfig());
    }

    /**
     * The debug flag in the shared RtcParam picks the test endpoint and turns on logging; the
     * cache holds at most 60 entries with an expire time of 60,000 in whatever units DataUploader
     * uses.
     */
    public static class VolumeDigUploadConfig implements UploaderConfig {

        @Override
        public String getServerUrl() {
            String DIG_SERVER_URL = "https://dig.example/pvoice.gif";
            String TEST_DIG_SERVER_URL = "http://test.dig.example/pvoice.gif";
            return mRtcIMParam.isDebugEnv ? TEST_DIG_SERVER_URL : DIG_SERVER_URL;
        }

        @Override
        public boolean isPrintLog() {
            return mRtcIMParam.isDebugEnv;
        }

        @Override
        public int getCacheExpireTime() {
            return 60_000;
        }

        @Override
        public int getCacheMaxCount() {
            return 60;
        }

        @Override
        public String getDataUnifiedMark() {
            return "LJTrtcMonitor";
        }

        @Override
        public String getSdkVersion() {
            return "1.0.0";
        }
    }

    public static void postTrtcVoiceVolume(Context context, int touid, TrtcVolumeBean volumeInfo, int roomId, String ljUserId, boolean isDebugEnv) {
        postTrtcVoiceVolume(context, touid, volumeInfo, roomId, ljUserId, isDebugEnv, true);
    }

    public static void postTrtcVoiceVolume(Context context, int touid, TrtcVolumeBean volumeInfo, int roomId, String ljUserId, boolean isDebugEnv, boolean needCache) {
        // The entries are copied into a new list, so adding or removing entries in the caller's
        // list afterwards does not change the event; when CollectionUtil reports the list empty,
        // the event gets null instead.
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes = CollectionUtil.isNotEmpty(volumeInfo.userVolumes) ?
                new ArrayList<>(volumeInfo.userVolumes) : null;
        VolumeEvent eventData = new VolumeEvent(
                roomId, ljUserId,
                userVolumes,
                volumeInfo.totalVolume,
                getSystemVolume(context), isDebugEnv);
        sInstance.postData(touid, 1, eventData, needCache);
    }

    /**
     * 获取当前系统音量
     */
    private static int getSystemVolume(Context context) {
        // Falls back to 0 when no AudioManager is returned; the level read is the voice-call
        // stream, not the media stream.
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mgr != null) {
            return mgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return 0;
    }

    private void postData(int touid, int eventType, Object eventData, boolean needCache) {
        String constructUploadData = constructUploadData(touid, eventType, eventData);
        // needCache chooses between batching through the uploader's cache and sending at once.
        if (needCache) {
            mDigApiClient.cacheThenUpload(constructUploadData);
        } else {
            mDigApiClient.uploadData(constructUploadData);
        }
    }

    private static String constructUploadData(int touid, int eventType, Object eventData) {
        EventRecord commonEventBean =
                new EventRecord("TRTC", touid, eventType, eventData, System.currentTimeMillis());
        return convertToJsonArray(Collections.singletonList(commonEventBean));
    }

    private static String convertToJsonArray(List<EventRecord> eventPacks) {
        // Returns null for an empty list; the single-element list built by constructUploadData
        // never reaches this branch.
        if (CollectionUtil.isEmpty(eventPacks)) {
            return null;
        }
        JsonArray datas = new JsonArray();
        Gson gson = new Gson();
        for (EventRecord pack : eventPacks) {
            try {
                // Round-trips through a JSON string to get a JsonObject; a record that fails to
                // serialize or is not an object is logged and skipped, so the result becomes "[]"
                // rather than an exception.
                String json = gson.toJson(pack);
                JsonElement element = new JsonParser().parse(json);
                JsonObject jsonObject = element.getAsJsonObject();
                datas.add(jsonObject);
            } catch (Throwable e) {
                Log.w("RtcDigManager", "convertToJsonArray e:" + e.toString());
            }
        }
        return datas.toString();
    }
}
