/*
 * Holds one event as the processor stores it and the upload reads it back. The SerializedName
 * values are the keys in the stored JSON text.
 */
package com.cydetec.sdk.analytics.internal.storage.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** One stored analytics event. */
public class AnalyticsEventBean {
    @SerializedName("ts")
    public long mTimestamp;
    @SerializedName("ui_code")
    public String mUiCode;
    @SerializedName("pid")
    public String mProductId;
    @SerializedName("page_title")
    public String mPageTitle;
    @SerializedName("evt")
    public String mEventId;
    @SerializedName("action")
    public JsonObject mEventData = new JsonObject();
    @SerializedName("class_name")
    public String mPageClassName;
    @SerializedName("referer_ui_code")
    public String mRefererUiCode;
    @SerializedName("referer_class_name")
    public String mRefererClassName;
    @SerializedName("longitude")
    public double mLongitude;
    @SerializedName("latitude")
    public double mLatitude;
}
