/*
 * Plain holder for one tracking event; Gson turns its fields into the JSON keys v, eventType,
 * appKey, digTag, eventId, eventTime and params, so renaming a field changes the uploaded payload.
 */
package com.cydetec.sdk.trtc.dig;

import java.util.Map;

/**
 * {@hide - 内部类}
 */
public class DigEvent {

    /**
     * DigManagerBase.init sets this to 2.
     */
    private int v;
    private String eventType;
    private String appKey;
    private String digTag;
    private int eventId;
    private long eventTime;
    private Map<String, Object> params;

    public DigEvent(int v, String eventType, String appKey, String digTag) {
        this.v = v;
        this.eventType = eventType;
        this.appKey = appKey;
        this.digTag = digTag;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setDigTag(String digTag) {
        this.digTag = digTag;
    }
}
