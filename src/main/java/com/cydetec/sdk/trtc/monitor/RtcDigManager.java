/*
 * Builds one-record JSON reports of TRTC call metrics and sends them through one shared
 * DataUploader. Each static report method wraps its arguments in an event object. postData then
 * makes it an EventRecord tagged TRTC, with the caller's type as businessId, a fixed eventId per
 * kind and the current time. It serializes that with Gson into a JSON array and hands the string
 * to the uploader's cached or direct path. init must run before any report call, because those
 * calls use the instance it creates.
 */
package com.cydetec.sdk.trtc.monitor;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.cydetec.sdk.trtc.TrtcVolumeBean;
import com.cydetec.sdk.trtc.monitor.event.ActionEvent2;
import com.cydetec.sdk.trtc.monitor.event.EventRecord;
import com.cydetec.sdk.trtc.monitor.event.NetworkEvent;
import com.cydetec.sdk.trtc.monitor.event.QualityEvent;
import com.cydetec.sdk.trtc.monitor.event.ResultEvent;
import com.cydetec.sdk.trtc.monitor.event.VolumeEvent;
import com.cydetec.slowway.DataUploader;
import com.cydetec.slowway.UploaderConfig;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TRTC 监控数据上报管理类
 */
public class RtcDigManager {
    /**
     * Set only by init through double-checked locking; volatile so other threads see the fully
     * constructed object.
     */
    private static volatile RtcDigManager instance;
    private DataUploader mDigApiClient;
    /**
     * DigConfig2 reads this on every getServerUrl and isPrintLog call, so a later setIsDebug
     * changes what those methods return afterwards.
     */
    private static boolean mIsDebug;

    /**
     * Once an instance exists, later calls do nothing, so the first Context given is the one
     * passed to the DataUploader.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RtcDigManager.class) {
                if (instance == null) {
                    instance = new RtcDigManager(context);
                }
            }
        }
    }

    public static void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    private RtcDigManager(Context context) {
        mDigApiClient = new DataUploader(context, new DigConfig2());
    }

    public static void reportVolume(Context context, int type, TrtcVolumeBean trtcVolumeBean, int roomId, String tinyId, boolean isMute) {
        reportVolumeWithFlag(context, type, trtcVolumeBean, roomId, tinyId, isMute, true);
    }

    /**
     * Event id 1. The system volume is the voice-call stream level read at report time; cache
     * picks cacheThenUpload over uploadData in postData.
     */
    public static void reportVolumeWithFlag(Context context, int type, TrtcVolumeBean trtcVolumeBean, int roomId, String tinyId, boolean isMute, boolean cache) {
        VolumeEvent event = new VolumeEvent(roomId, tinyId, trtcVolumeBean.userVolumes, trtcVolumeBean.totalVolume, getSystemVolume(context), isMute);
        instance.postData(type, 1, event, cache);
    }

    /**
     * Event id 2, always sent on the cached path.
     */
    public static void reportQuality(int type, int roomId, String tinyId, TRTCCloudDef.TRTCQuality quality, ArrayList<TRTCCloudDef.TRTCQuality> qualityList) {
        QualityEvent event = new QualityEvent(roomId, tinyId, quality, qualityList);
        instance.postData(type, 2, event, true);
    }

    /**
     * Event id 3, sent as an ActionEvent2 whose data map holds from under messageType, errorMsg
     * under messageInfo and errorCode under messageCode.
     */
    public static void reportError(int type, int roomId, String tinyId, String from, String errorMsg, int errorCode) {
        Map<String, Object> data = new HashMap<>();
        data.put("messageType", from);
        data.put("messageInfo", errorMsg);
        data.put("messageCode", errorCode);
        ActionEvent2 actionEvent = new ActionEvent2(roomId, tinyId, "trtcErrror&warning", data);
        instance.postData(type, 3, actionEvent, true);
    }

    /**
     * Event id 4, always on the cached path.
     */
    public static void reportNetwork(int type, int roomId, String tinyId, int rtt, int upLoss, int downLoss) {
        NetworkEvent networkEvent = new NetworkEvent(roomId, tinyId, rtt, upLoss, downLoss);
        instance.postData(type, 4, networkEvent, true);
    }

    /**
     * Event id 5 is shared with reportAction, so only the payload differs between the two: a
     * result value here, a data map there.
     */
    public static void reportResult(int type, int roomId, String tinyId, String action, long result, boolean cache) {
        ResultEvent resultEvent = new ResultEvent(roomId, tinyId, action, result);
        instance.postData(type, 5, resultEvent, cache);
    }

    public static void reportAction(int type, int roomId, String tinyId, String action, Map<String, Object> data) {
        ActionEvent2 actionEvent = new ActionEvent2(roomId, tinyId, action, data);
        instance.postData(type, 5, actionEvent, true);
    }

    /**
     * Returns 0 when no AudioManager is available; otherwise it returns the STREAM_VOICE_CALL
     * level, whose range depends on the device.
     */
    private static int getSystemVolume(Context context) {
        int volume = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return volume;
    }

    /**
     * The report methods' type arrives here as businessId. For example, reportNetwork(7, 100, "u",
     * 50, 2, 3) yields a one-element array whose object has eventType TRTC, businessId 7, eventId
     * 4, the NetworkEvent fields under eventData, and eventTime in epoch milliseconds.
     */
    private void postData(int businessId, int eventId, Object eventData, boolean isCacheData) {
        String data = constructUploadData(businessId, eventId, eventData);
        if (isCacheData) {
            mDigApiClient.cacheThenUpload(data);
        } else {
            mDigApiClient.uploadData(data);
        }
    }

    private static String constructUploadData(int businessId, int eventId, Object eventData) {
        List<EventRecord> records = Collections.singletonList(new EventRecord("TRTC", businessId, eventId, eventData, System.currentTimeMillis()));
        return convertToJsonArray(records);
    }

    /**
     * Each record is serialized to text and parsed back into a JsonObject. A record that throws is
     * logged and left out, so the result can be an empty array. Returns null only for a null or
     * empty list, which constructUploadData never passes.
     */
    private static String convertToJsonArray(List<EventRecord> records) {
        if (records != null && records.size() != 0) {
            JsonArray jsonArray = new JsonArray();
            Gson gson = new Gson();
            for (EventRecord record : records) {
                try {
                    String jsonStr = gson.toJson(record);
                    jsonArray.add(new JsonParser().parse(jsonStr).getAsJsonObject());
                } catch (Throwable e) {
                    Log.w("RtcDigManager", "convertToJsonArray e:" + e.toString());
                }
            }
            return jsonArray.toString();
        }
        return null;
    }

    /**
     * Settings given to DataUploader when the manager is built. Debug mode switches to the test
     * server address and turns logging on.
     */
    public static class DigConfig2 implements UploaderConfig {
        @Override
        public String getServerUrl() {
            if (mIsDebug) {
                return "http://test.dig.example/pvoice.gif";
            }
            return "https://dig.example/pvoice.gif";
        }

        @Override
        public int getCacheExpireTime() {
            // 60 * 1000 = 60000; DataUploader decides how this value is applied.
            return 60 * 1000;
        }

        @Override
        public int getCacheMaxCount() {
            // A limit of 60 cached entries, as applied by DataUploader.
            return 60;
        }

        @Override
        public String getSdkVersion() {
            return "1.0.0";
        }

        @Override
        public String getDataUnifiedMark() {
            return "LJTrtcMonitor";
        }

        @Override
        public boolean isPrintLog() {
            return mIsDebug;
        }
    }
}
