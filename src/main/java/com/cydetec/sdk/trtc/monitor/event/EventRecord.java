/*
 * Envelope for one upload entry: source tag, business and event ids, the event payload and a
 * timestamp. Gson serializes it with these field names as the JSON keys.
 */
package com.cydetec.sdk.trtc.monitor.event;

public class EventRecord {
    private String eventType; // 事件来源标识，如 TRTC
    private int businessId;
    private int eventId;
    private Object eventData;
    private long eventTime;

    public EventRecord(String eventType, int businessId, int eventId, Object eventData, long eventTime) {
        this.eventType = eventType;
        this.businessId = businessId;
        this.eventId = eventId;
        this.eventData = eventData;
        this.eventTime = eventTime;
    }
}
