/*
 * Holds the time, coordinates and page state captured for one analytics event and copies them onto
 * an AnalyticsEventBean. fillAnalyticsEventField writes the timestamp, current and previous
 * UiCodes, page class names, product id, title and location onto the event. When the app supports
 * trace version 2, it also merges the page's base parameters into the event's JSON data and tags
 * it with tracking_ver 2.0. ViewEventBasicBean wraps an instance and calls this fill first.
 */
package com.cydetec.sdk.analytics.internal.event.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.event.state.ActivityStateBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.AnalyticsTools;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 基础埋点-基础数据
 * <p>
 * 0. 封装常用属性，简化方法参数
 * 1. 对应数据库存储的 基础数据
 */
public class EventBasicBean {
    public final long mTimestamp;
    public final double mLongitude;
    public final double mLatitude;
    public final ActivityStateBean mActivityStateBean;

    /**
     * Convenience constructor that takes its timestamp from AnalyticsTools.getEventTime instead of
     * the caller.
     */
    public EventBasicBean(ActivityStateBean bean, double longitude, double latitude) {
        this(AnalyticsTools.getEventTime(), longitude, latitude, bean);
    }

    public EventBasicBean(long timestamp, double longitude, double latitude, ActivityStateBean bean) {
        this.mTimestamp = timestamp;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mActivityStateBean = bean;
    }

    @Override
    public String toString() {
        return StringUtil.format("%s, long:%f, lat:%f, ActivityState:%s",
                AnalyticsTools.formatFormalTime(mTimestamp),
                mLongitude, mLatitude,
                mActivityStateBean);
    }

    /**
     * Precondition: mActivityStateBean must be non-null, since it is dereferenced without a check.
     * If event.mEventData is null, the whole version 2 merge is skipped, including the
     * tracking_ver tag.
     */
    public void fillAnalyticsEventField(AnalyticsEventBean event) {
        event.mTimestamp = mTimestamp;
        // 事件发生时，页面的 UiCode
        event.mUiCode = mActivityStateBean.mCurrentUiCode;
        // Product id and page title overwrite the event only when non-null, so values already on
        // the event survive a missing pid or title.
        if (mActivityStateBean.mCurrentPid != null) {
            event.mProductId  = mActivityStateBean.mCurrentPid;
        }
        if (mActivityStateBean.mCurrentPageTitle != null) {
            event.mPageTitle = mActivityStateBean.mCurrentPageTitle;
        }

        // 埋点 2.0：合并页面公共参数
        if (AnalyticsSdk.isAppSupportTraceVersion2()) {
            if (mActivityStateBean.mBasePageParams != null && mActivityStateBean.mBasePageParams.size() > 0 && event.mEventData != null) {
                for (Map.Entry<String, Object> entry : mActivityStateBean.mBasePageParams.entrySet()) {
                    // The uniqids value is serialized with a List type, so a list such as [a, b]
                    // becomes a JSON array. If serialization fails, the key is left out and the
                    // stack trace is printed.
                    if (TextUtils.equals(entry.getKey(), "uniqids")) {
                        try {
                            event.mEventData.add(entry.getKey(), GsonUtils.getGsonInstance().toJsonTree(entry.getValue(), new TypeToken<List<Object>>() {
                            }.getType()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (entry.getValue() instanceof String) {
                        // Only String and JsonElement values are merged. Numbers, booleans and
                        // other objects in the page params are silently dropped.
                        event.mEventData.addProperty(entry.getKey(), entry.getValue().toString());
                    } else if (entry.getValue() instanceof JsonElement) {
                        event.mEventData.add(entry.getKey(), (JsonElement) entry.getValue());
                    }
                }
            }
            if (event.mEventData != null) {
                // Written after the merge, so a page param named tracking_ver is overwritten with
                // 2.0.
                event.mEventData.addProperty("tracking_ver", "2.0");
            }
        }


        // 触发行为的页面 className
        event.mPageClassName = mActivityStateBean.mCurrentActivity;
        // 上一个页面 uiCode
        event.mRefererUiCode = mActivityStateBean.mPreviousUiCode;
        // 上一个页面 className
        event.mRefererClassName = mActivityStateBean.mPreviousActivity;

        event.mLongitude = mLongitude;
        event.mLatitude = mLatitude;
    }
}
