/*
 * Builds cookie text of name=value pairs from the device id, stored access token, session id and
 * UUID, with COOKIE as the header name. Each getter reads its source afresh and returns
 * "name=value", or null when the value is empty. getCookieString joins the non-null parts.
 */
package com.cydetec.decoration.workflow.base.statistics;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.tracking.SessionTracker;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;

public class CookieGenerate {
    public static final String COOKIE = "Cookie";
    public static final String SSID = "cydetec_ssid";
    public static final String UDID = "cydetec_udid";
    public static final String UUID = "cydetec_uuid";
    public static final String TOKEN = "cydetec_token";
    public static final String SELECT_CITY = "select_city";

    /**
     * For device id "d1" this gives "cydetec_udid=d1"; an empty or null id gives null so the
     * caller can skip the pair.
     */
    public static String getUDID() {
        String deviceId = DeviceInfo.getDeviceID(AppHolder.getContext());
        if (!TextUtils.isEmpty(deviceId)) {
            return UDID + "=" + deviceId;
        }
        return null;
    }

    /**
     * Reads the access token saved in UserPrefs, so this pair is present only while a token is
     * stored.
     */
    public static String getToken() {
        String token = UserPrefs.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            return TOKEN + "=" + token;
        }
        return null;
    }

    public static String getUUID() {
        String uuid = DeviceInfo.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            return UUID + "=" + uuid;
        }
        return null;
    }

    public static String getSSID() {
        String ssid = SessionTracker.getSessionId();
        if (!TextUtils.isEmpty(ssid)) {
            return SSID + "=" + ssid;
        }
        return null;
    }

    /**
     * Joins the present parts in the order udid, token, ssid, uuid, with ";" and no spaces. With
     * no token: "cydetec_udid=d1;cydetec_ssid=s1;cydetec_uuid=u1". Returns "" when nothing is
     * present.
     */
    public static String getCookieString() {
        StringBuilder sb = new StringBuilder();
        // Each getter is called twice, once to test and once to append, so its source is read
        // twice.
        if (!TextUtils.isEmpty(getUDID())) {
            sb.append(getUDID()).append(";");
        }
        if (!TextUtils.isEmpty(getToken())) {
            sb.append(getToken()).append(";");
        }
        if (!TextUtils.isEmpty(getSSID())) {
            sb.append(getSSID()).append(";");
        }
        if (!TextUtils.isEmpty(getUUID())) {
            // Only this last part gets no ";" after it, so when the uuid is missing the text ends
            // with the previous separator, e.g. "cydetec_udid=d1;cydetec_ssid=s1;".
            sb.append(getUUID());
        }
        return sb.toString();
    }


}
