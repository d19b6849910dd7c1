/*
 * Wraps the basic view bean for a view exposure and, when filled, delegates every field to that
 * bean; it sets no event id or extra property of its own.
 */
package com.cydetec.sdk.analytics.internal.event;

import com.cydetec.sdk.analytics.internal.event.bean.ViewEventBasicBean;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewExposeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ViewEventBasicBean mBasicBean;

    public ViewExposeEvent(ViewEventBasicBean basicBean) {
        mBasicBean = basicBean;
    }

    public void fillAnalyticsEventField(AnalyticsEventBean analyticsEventBean) {
        if (PatchProxy.proxy(new Object[]{analyticsEventBean}, this, changeQuickRedirect, false, 10794,
                new Class[]{AnalyticsEventBean.class}, void.class).isSupported){
            return;
        }

        mBasicBean.fillAnalyticsEventField(analyticsEventBean);
    }
}
