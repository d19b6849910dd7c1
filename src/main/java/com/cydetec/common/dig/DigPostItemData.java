/*
 * One event as Gson writes it into the "list" array of a dig body. Most fields go out under the
 * short keys their annotations set, null fields are left out, and action is embedded as a nested
 * JSON object rather than a string. Only eventId and action can be read back; all other fields are
 * set-only.
 */
package com.cydetec.common.dig;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One dig event. The JSON names are the keys the app's event maps use (see DigActionWrapper).
 */
public class DigPostItemData {
    @SerializedName("evt")
    private String eventId;
    /**
     * Public and unannotated, so it is written under its own name "event", next to "evt" from
     * eventId.
     */
    public String event;
    /**
     * Stored by reference, not copied; it is turned into JSON when postMethod builds the body.
     */
    private JsonObject action;
    private String ucid;
    /**
     * This per-event ssid is separate from DigParams' request-level ssid; both can appear in one
     * upload.
     */
    private String ssid;
    @SerializedName("pid")
    private String productId;
    @SerializedName("v")
    private String appVersion;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("cid")
    private String cityId;
    private String net;
    @SerializedName("os_version")
    private String osVersion;
    /**
     * Kept as a string, so whatever format the caller sets is sent unchanged under "ts".
     */
    @SerializedName("ts")
    private String time;
    @SerializedName("key")
    private String uiCode;
    @SerializedName("f")
    private String refer;
    @SerializedName("referer_class_name")
    private String refererClassName;
    /**
     * Coordinates are plain strings and are sent unchanged, with no range or format check.
     */
    private String latitude;
    private String longitude;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public JsonObject getAction() {
        return action;
    }

    public void setAction(JsonObject action) {
        this.action = action;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUiCode(String uiCode) {
        this.uiCode = uiCode;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setRefererClassName(String refererClassName) {
        this.refererClassName = refererClassName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "DigPostItemData{evt=" + eventId + ", event=" + event + ", pid=" + productId + ", action=" + action + '}';
    }
}
