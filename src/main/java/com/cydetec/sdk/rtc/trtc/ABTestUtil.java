/*
 * Reads one A/B flag, parses its value as a JSON object of string fields with Gson, and returns
 * that object's timeInterval field, falling back to an empty string on every other path.
 */
package com.cydetec.sdk.rtc.trtc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.abtest.ABTestClient;

import java.lang.reflect.Type;
import java.util.Map;

public class ABTestUtil {
    private static final String TRTC_VOLUME_DIG_TIME_INTERVAL = "ab-test-exp-604";

    static String getTRTCVolumeDigTimeInterval() {
        Map<String, String> map = ABTestClient.getABTestFlags();
        if (map.containsKey(TRTC_VOLUME_DIG_TIME_INTERVAL)) {
            String timeIntervalOrigin = map.get(ABTestUtil.TRTC_VOLUME_DIG_TIME_INTERVAL);
            if (timeIntervalOrigin == null) {
                return "";
            }
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // A value that is not a JSON object throws here and is swallowed, so a malformed
                // flag reads the same as a missing one and yields "".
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

}
