/*
 * Reads A/B flags from ABTestClient and parses flag values as JSON objects of string fields with
 * Gson. getTRTCVolumeDigTimeInterval returns one field as a string, empty when unavailable, while
 * getExperimentMap returns the whole parsed map, or null when the flag is absent, null or
 * unparseable.
 */
package com.cydetec.sdk.trtc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.abtest.ABTestClient;

import java.lang.reflect.Type;
import java.util.Map;

public class TrtcAbTestConfig {

    /**
     * 音量上报事件时间间隔控制
     */
    public static String getTRTCVolumeDigTimeInterval() {
        Map<String, String> map = ABTestClient.getABTestFlags();
        String configKey = "ab-test-exp-604";
        // Every path that finds no timeInterval field ends in an empty string, including bad JSON
        // swallowed below.
        if (map.containsKey(configKey)) {
            String timeIntervalOrigin = map.get(configKey);
            if (timeIntervalOrigin == null) {
                return "";
            }
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> data = new Gson().fromJson(timeIntervalOrigin, type);
                if (data != null && data.containsKey("timeInterval")) {
                    return data.get("timeInterval");
                }
            } catch (Exception e) {
                // ignored
            }
        }
        return "";
    }

    public static Map<String, String> getExperimentMap() {
        Map<String, String> map = ABTestClient.getABTestFlags();
        String configKey = "ab-test-exp-684";
        if (map.containsKey(configKey)) {
            String originData = map.get(configKey);
            if (originData == null) {
                return null;
            }
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // Gson also returns null for empty input, so callers must null-check the result.
                return new Gson().fromJson(originData, type);
            } catch (Exception e) {
                // ignored
            }
        }
        return null;
    }
}
