/*
 * Turns a JSON string into a StaticData object with Gson. Gson fills the package-private fields by
 * matching JSON keys to field names, and callers then read them through getters; network is the
 * only field with a setter.
 */
package com.cydetec.common.vr.util;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 数据助手
 */
public class StaticDataHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A new Gson is built per call; a null or empty string yields null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static StaticData getStaticData(String json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 5897,
                new Class[]{String.class}, StaticData.class);
        if (proxyResult.isSupported) {
            return (StaticData) proxyResult.result;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, StaticData.class);
    }

    public static class StaticData {
        String deviceId;
        String sysModel;
        String sysVersion;
        String appVersion;
        String network;
        String scheme;
        String accessToken;
        /**
         * Initialized here so getUserInfo and getExtraData return an empty object, not null, when
         * the JSON omits the userInfo or extraData key.
         */
        UserInfo userInfo = new UserInfo();
        ExtraData extraData = new ExtraData();

        public void setNetwork(String network) {
            this.network = network;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getSysModel() {
            return sysModel;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getNetwork() {
            return network;
        }

        public String getScheme() {
            return scheme;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public ExtraData getExtraData() {
            return extraData;
        }

        /**
         * Maps the nested userInfo object; only its userId key is read.
         */
        public static class UserInfo {
            String userId;

            public String getUserId() {
                return userId;
            }
        }

        /**
         * Maps the nested extraData object; only its cityId key is read.
         */
        public static class ExtraData {
            String cityId;

            public String getCityId() {
                return cityId;
            }
        }
    }
}
