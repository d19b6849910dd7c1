/*
 * Describes an app start or stop and writes it into an AnalyticsEventBean: the shared basic fields
 * first, then event id 5 and the status string. toString turns the action into start or stop for
 * logs.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.event.bean.EventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

// 应用启停事件
public class AppStartStopEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final EventBasicBean mEventBasicBean;

    /**
     * 1：启动
     * 其他：退出
     */
    public final String mAction;

    public AppStartStopEvent(EventBasicBean eventBasicBean, String action) {
        this.mEventBasicBean = eventBasicBean;                    // 基本信息
        this.mAction = action;                                    // 启动/停止
    }

    public void fillAnalyticsEventField(AnalyticsEventBean analyticsEventBean) {
        if (PatchProxy.proxy(new Object[]{analyticsEventBean}, this, changeQuickRedirect, false, 10774,
                new Class[]{AnalyticsEventBean.class}, void.class).isSupported){
            return;
        }

        // Basic fields are filled first so the id and status set afterwards win if the basic bean
        // writes the same keys.
        mEventBasicBean.fillAnalyticsEventField(analyticsEventBean);                     // 基本信息
        analyticsEventBean.mEventId = "5";                                               // 事件ID
        // String.valueOf turns a null action into the text null instead of throwing.
        analyticsEventBean.mEventData.addProperty("status", String.valueOf(mAction));    // 事件状态
    }

    @Override
    public String toString() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10775,
                new Class[0], String.class);
        if (patchResult.isSupported){
            return (String)patchResult.result;
        }

        // 1：启动
        // 其他：退出
        return String.format(Locale.ROOT, "AppStartStopEvent: %s, %s", "1".equals(mAction) ? "start" : "stop", mEventBasicBean.toString());
    }
}
