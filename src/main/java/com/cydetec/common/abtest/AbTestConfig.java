/*
 * Default query values for AbTestFetcher; subclasses must supply getUuid and getUdid and override
 * the rest as needed. An empty-string default makes the fetcher leave that parameter out of the
 * request.
 */
package com.cydetec.common.abtest;

import android.os.Build;

/**
 * Supplies the request parameters for the ABTest client.
 */
public abstract class AbTestConfig implements DeviceIdentity {
    public String getUcid() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getPhone() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getBusiness() {
        return "";
    }

    public String getClient() {
        return "app";
    }

    public String getAppVersion() {
        return "";
    }

    /**
     * The device's brand string from Build is sent as device_brand whenever it is non-empty.
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getOs() {
        return "android";
    }

    public String getBrowser() {
        return "";
    }

    public boolean isLogin() {
        return false;
    }

    public String getExpKey() {
        return "";
    }

    public boolean isAllowUserParam() {
        return true;
    }

    /**
     * Cache lifetime in seconds; 1800 keeps fetched flags valid for 30 minutes after each
     * successful fetch.
     */
    public int getExpire() {
        return 1800;
    }
}
