/*
 * Handles a click that carries a URL string by exact match. The share-menu URL goes to
 * RtcLiveApi.share along with the click's data string, and every other URL is opened through
 * UrlRouter. For the main-activity URL, a WebNotificationEvent whose "name" is "reload" is also
 * posted after the URL is opened.
 */
package com.cydetec.decorationworkflow.scheme;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.decoration.workflow.base.event.WebNotificationEvent;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decorationworkflow.rtc.RtcLiveApi;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.jglive.callback.ClickHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class UrlSchemeHandler implements ClickHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void handleClick(View itemView, String url, Context context, String data) {
        if (PatchProxy.proxy(new Object[]{itemView, url, context,data}, this, changeQuickRedirect, false, 8478, new Class[]{View.class, String.class, Context.class,String.class}, Void.TYPE).isSupported) {
            return;
        }

        // TextUtils.equals compares whole strings and accepts null, so a null url takes the else
        // branch.
        if(TextUtils.equals(url,"beikesteward://im_rtc/share/menu")){
            RtcLiveApi.share(context,data);
        }else {
            UrlRouter.openUrl(context, url);
            // The event is posted only after openUrl returns, and only for this exact URL.
            if (TextUtils.equals(url,"beikejinggong://decorate/url_main_activity")){
                Map<String, String> map = new HashMap<>();
                map.put("name", "reload");
                EventBusUtils.post(new WebNotificationEvent(map));
            }

        }

    }
}
