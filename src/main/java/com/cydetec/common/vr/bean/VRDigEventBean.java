/*
 * Turns event JSON into an eventId and a flat string map through json2VRDigEventBean.
 */
package com.cydetec.common.vr.bean;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A statistics event the page hands over: {"eventId": "...", "action": {...}}. The host reports it
 * through VrJsBridgeCallBack.onDigEvent.
 */
public class VRDigEventBean {
    public String eventId;
    /**
     * Starts as an empty map, so an event parsed without an action still has a non-null map.
     */
    public Map<String, String> action = new HashMap<>();

    /**
     * Returns null for an empty or unparsable text.
     */
    public static VRDigEventBean json2VRDigEventBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            VRDigEventBean bean = new VRDigEventBean();
            // A missing eventId stays null rather than becoming empty.
            bean.eventId = object.optString("eventId", null);
            JSONObject action = object.optJSONObject("action");
            if (action != null) {
                Iterator<String> keys = action.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString returns each value as text, so {"n":3} stores "3" and a nested
                    // object becomes its JSON text.
                    bean.action.put(key, action.optString(key));
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
