/*
 * Turns a method name and result map into a one-element JSON array and hands it to a DataUploader,
 * which either caches it first or sends it at once. init must run first: it stores the identity
 * fields, creates the uploader and builds the one DigEvent that every later doTrack call refills
 * and serializes. Tracking stays off until setDigEnabled(true), because digEnabled starts false.
 */
package com.cydetec.sdk.trtc.dig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.cydetec.slowway.DataUploader;
import com.cydetec.slowway.UploaderConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@hide - 埋点管理类基类}
 */
public abstract class DigManagerBase {

    private boolean digEnabled;
    protected String eventType;
    protected String mAppKey;
    protected String digTag;

    protected DataUploader mDigApiClient;
    protected DigEvent digEvent;

    void init(Context context, String digEventType, String appKey, String digTag,
                       UploaderConfig config) {
        eventType = digEventType;
        mAppKey = appKey;
        // An empty tag leaves any tag already set through setDigTag in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(digTag)) {
            this.digTag = digTag;
        }
        ensureApiClient(context, config);
        digEvent = new DigEvent(2, digEventType, appKey, this.digTag);
    }

    /**
     * 设置埋点上报是否启用
     */
    void setDigEnabled(boolean enable) {
        this.digEnabled = enable;
    }

    private void ensureApiClient(Context context, UploaderConfig config) {
        // The uploader is created once, so a repeated init keeps the first config.
        if (mDigApiClient == null) {
            mDigApiClient = new DataUploader(context, config);
        }
    }


    void setDigTag(String digTag) {
        this.digTag = digTag;
        // Before init there is no event yet, and init later builds one with the stored tag.
        if (digEvent != null) {
            digEvent.setDigTag(digTag);
        }
    }

    public void doTrack(int eventId, String method, Map<String, Object> eventParams, long timeInteval, boolean cacheToLocal) {
        // While the flag is false, calls made before init return here and never reach the
        // still-null digEvent and uploader.
        if (!digEnabled) {
            return;
        }
        Map<String, Object> eventMap = buildEventMap(method, eventParams);
        String eventJson;
        eventJson = buildEventJson(eventId, timeInteval, eventMap);
        if (cacheToLocal) {
            mDigApiClient.cacheThenUpload(eventJson);
        } else {
            mDigApiClient.uploadData(eventJson);
        }
    }

    public Map<String, Object> buildEventMap(String method, Map<String, Object> eventParams) {
        Map<String, Object> eventMap = new HashMap();
        eventMap.put("method", method);
        eventMap.put("result", eventParams);
        return eventMap;
    }

    private String buildEventJson(int eventId, long timeInterval, Map<String, Object> params) {
        // The shared event is overwritten in place, so it carries only the latest id, params and
        // time.
        digEvent.setEventId(eventId);
        digEvent.setParams(params);
        digEvent.setEventTime(timeInterval);
        return convertToJsonArray(Collections.singletonList(digEvent));
    }

    private static String convertToJsonArray(List<DigEvent> eventsData) {
        // Null or empty input yields null rather than "[]".
        if (eventsData == null || eventsData.size() == 0) {
            return null;
        }
        JsonArray eventsArray = new JsonArray();
        Gson gson = new Gson();
        for (DigEvent bean : eventsData) {
            String data;
            try {
                // Each event is serialized and reparsed so it can be added as a JsonObject; one
                // that fails is logged and left out, so the result can be "[]".
                data = gson.toJson(bean);
                eventsArray.add(new JsonParser().parse(data).getAsJsonObject());
            } catch (Throwable e) {
                Log.w("RtcDigManager", "convertToJsonArray e:" + e.toString());
            }
        }
        return eventsArray.toString();
    }

}
