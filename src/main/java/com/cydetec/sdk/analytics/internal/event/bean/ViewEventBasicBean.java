/*
 * Describes an interaction with one view element: the shared EventBasicBean, view identifiers
 * (item id, xpath, associated id, list index), a TextView's text and optional extra JSON.
 * fillAnalyticsEventField lets the EventBasicBean fill the event first, then adds element keys.
 * Under trace version 1, extras are nested under "extra" and the index is stored as "location".
 * Under version 2, extras are flattened into the top level and the index is stored as
 * "click_position".
 */
package com.cydetec.sdk.analytics.internal.event.bean;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.tag.ViewIdExtractor;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.cydetec.sdk.analytics.utils.LJAnalyticsLog;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 元素类埋点-基础数据
 * <p>
 * 0. 封装常用属性，简化方法参数
 * 1. 对应数据库存储的 基础数据
 */
public class ViewEventBasicBean {
    public final EventBasicBean mEventBasicBean;
    public final int mIndexInList;
    public final String mXPath;
    public final String mItemId;
    public final String mAssociatedId;
    public final String mTitle;
    public final JsonObject mExtraParams;

    /**
     * For events known only by item id. Xpath, associated id and title are null, and an index of
     * -1 means the view is not in a list.
     */
    public ViewEventBasicBean(EventBasicBean eventBasicBean, String item_id, JsonObject extraParams) {
        this.mEventBasicBean = eventBasicBean;
        this.mItemId = item_id;
        this.mAssociatedId = null;
        this.mXPath = null;
        this.mIndexInList = -1;
        this.mTitle = null;
        // Empty extras become null; otherwise they are deep-copied, so later edits to the caller's
        // object do not change this recorded event.
        this.mExtraParams = GsonUtils.isEmpty(extraParams) ? null : GsonUtils.deepCopy(extraParams);
    }

    public ViewEventBasicBean(EventBasicBean eventBasicBean, ViewIdExtractor.ViewIdInfo viewIdInfo, JsonObject extraParams) {
        this.mEventBasicBean = eventBasicBean;
        this.mExtraParams = GsonUtils.isEmpty(extraParams) ? null : GsonUtils.deepCopy(extraParams);
        // A null viewIdInfo yields the same defaults as the item-id constructor, but with a null
        // item id.
        if (viewIdInfo != null) {
            this.mItemId = viewIdInfo.mItemId;
            this.mXPath = viewIdInfo.mXPath;
            this.mAssociatedId = viewIdInfo.mAssociatedId;
            this.mIndexInList = viewIdInfo.mIndexInList;
            // A title is taken only from a TextView or one of its subclasses, and the text is
            // captured at construction rather than at fill time.
            if (viewIdInfo.mView instanceof TextView) {
                this.mTitle = ((TextView) viewIdInfo.mView).getText().toString();
            } else {
                this.mTitle = null;
            }
        } else {
            this.mItemId = null;
            this.mXPath = null;
            this.mAssociatedId = null;
            this.mIndexInList = -1;
            this.mTitle = null;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "id:%s, xpath:%s, title:%s, index:%d, %s, extras: %s",
                mItemId, mXPath, mTitle, mIndexInList, mEventBasicBean.toString(), JsonTools.toJson(mExtraParams));
    }

    /**
     * Requires event.mEventData to be non-null. Because the base fill runs first, item_id, xpath
     * and eleid replace any same-named page params; null values among them are stored by Gson as
     * JSON null.
     */
    public void fillAnalyticsEventField(AnalyticsEventBean event) {
        mEventBasicBean.fillAnalyticsEventField(event);
        event.mEventData.addProperty("item_id", mItemId);
        event.mEventData.addProperty("xpath", mXPath);
        event.mEventData.addProperty("eleid", mAssociatedId);

        if (!TextUtils.isEmpty(mTitle)) {
            event.mEventData.addProperty("title", mTitle);
        }
        if (!AnalyticsSdk.isAppSupportTraceVersion2()) {
            if (mIndexInList != -1) {
                event.mEventData.addProperty("location", mIndexInList);
            }
            // A null extras object is stored by Gson as a JSON null under "extra".
            event.mEventData.add("extra", mExtraParams);
        } else {
            if (mIndexInList != -1) {
                event.mEventData.addProperty("click_position", mIndexInList);
            }
            //打平extra字段中的数据
            if (mExtraParams != null) {
                // If the loop fails, keys copied before the failure stay on the event, and the
                // error is logged only when LJAnalyticsLog.LOG is set.
                try {
                    Set<Map.Entry<String, JsonElement>> entrySet = mExtraParams.entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        // Flattened extras are added last, so they override earlier keys. For
                        // example, extras {"item_id":"x"} replace the view's own item_id.
                        event.mEventData.add(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    if (LJAnalyticsLog.LOG) {
                        LJAnalyticsLog.e("ViewEventBasicBean", "fillAnalyticsEventField e:" + e);
                    }
                }

            }
        }
    }
}
