/*
 * Gson serializes this object as the top-level fields of a dig upload body. Public fields use
 * their own names as keys, while channel and pkgName go out as "c" and "pkg". userAgent and token
 * are transient, so they never reach the body and travel only as HTTP headers.
 */
package com.cydetec.common.dig;

import com.google.gson.annotations.SerializedName;

/**
 * Public (request-level) parameters of a dig upload: who and which device sends the events.
 * The device fields are filled from {@link com.cydetec.common.dig.sensors.MySensorsDataAPI}
 * when the caller leaves them empty.
 */
public class DigParams {
    /**
     * Device fields left null or empty are filled by MySensorsDataAPI.fillDeviceParams before
     * sending; a caller's non-empty value wins.
     */
    public String screen_width;
    public String screen_height;
    public String os_version;
    public String os;
    public String model;
    public String manufacturer;
    public String lib;
    public String mac_id;
    public String lj_device_id_android;
    public String lj_android_id;
    public String lj_imei;
    /**
     * Falls back to udid when empty, and stays null if udid is also unset.
     */
    public String device_uid;

    @SerializedName("c")
    private String channel;
    private String udid;
    private String uuid;
    private String ssid;
    /**
     * Because it is transient, Gson skips this field despite its serialized name; DigApiClient
     * reads it through getUserAgent for the header.
     */
    @SerializedName("ua")
    private transient String userAgent;
    private transient String token;
    @SerializedName("pkg")
    private String pkgName;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        return "DigParams{channel=" + channel + ", udid=" + udid + ", uuid=" + uuid + ", ssid=" + ssid
                + ", pkgName=" + pkgName + ", model=" + model + ", os_version=" + os_version + '}';
    }
}
