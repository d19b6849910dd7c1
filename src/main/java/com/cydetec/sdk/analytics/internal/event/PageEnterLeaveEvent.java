/*
 * Describes entering or leaving a page with optional extra JSON, and writes it as event id 6 with
 * a status and an extra object. The constructor drops extra params that GsonUtils reports as empty
 * and stores null instead.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.google.gson.JsonObject;
import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

// 页面进出事件
public class PageEnterLeaveEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final EventBasicBean mEventBasicBean;

    /**
     * Null when the caller's params were judged empty; otherwise the result of GsonUtils.deepCopy.
     */
    public final JsonObject mExtraParams;              // 进出页的时候额外的信息

    /**
     * 1：进入
     * 其他：离开
     */
    public final String mAction;


    public PageEnterLeaveEvent(EventBasicBean eventBasicBean, String action, JsonObject extraParams) {
        this.mEventBasicBean = eventBasicBean;
        this.mAction = action;
        this.mExtraParams = GsonUtils.isEmpty(extraParams) ? null : GsonUtils.deepCopy(extraParams);
    }

    public void fillAnalyticsEventField(AnalyticsEventBean analyticsEventBean) {
        if (PatchProxy.proxy(new Object[]{analyticsEventBean}, this, changeQuickRedirect, false, 10790,
                new Class[]{AnalyticsEventBean.class}, void.class).isSupported){
            return;
        }

        mEventBasicBean.fillAnalyticsEventField(analyticsEventBean);                     // 基本信息
        analyticsEventBean.mEventId = "6";                                               // 事件ID
        // String.valueOf turns a null action into the text null rather than throwing.
        analyticsEventBean.mEventData.addProperty("status", String.valueOf(mAction));    // 事件状态
        // Gson stores a null value as JsonNull, so the extra key is written even when there were
        // no params.
        analyticsEventBean.mEventData.add("extra", mExtraParams);                        // 额外参数
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10791,
                new Class[0], String.class);
        if (patchResult.isSupported){
            return (String)patchResult.result;
        }

        // A null action does not equal 1, so it prints as leave.
        return String.format(Locale.ROOT, "PageEnterLeaveEvent: action:%s, %s", "1".equals(mAction) ? "enter" : "leave", mEventBasicBean.toString());
    }
}
