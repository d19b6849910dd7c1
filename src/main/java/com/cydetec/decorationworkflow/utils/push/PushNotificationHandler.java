/*
 * Implements the push SDK's callbacks for this app: which notifications are swallowed, how they
 * are tagged, and where a tap leads. Action URLs pass through ChatUriUtils. On arrival, a chat URI
 * carrying house_info goes to IMHelper and the notification is suppressed. On click, non-IM URLs
 * open through UrlRouter, or through SplashActivity when the app is inactive and was killed; chat
 * URIs go to IMHelper or ChatDetailActivity. The PushBean callbacks do nothing or return fixed
 * values, and the methods with logic first consult PatchProxy.
 */
package com.cydetec.decorationworkflow.utils.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.main.activity.ChatDetailActivity;
import com.cydetec.decorationworkflow.splash.activity.SplashActivity;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.chat.ChatUriParams;
import com.cydetec.decorationworkflow.utils.chat.ChatUriUtils;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PushNotificationHandler implements IPushSdkDependency {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to start every activity from a click; because it need not be an Activity, those intents
     * add FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;

    public PushNotificationHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean onInterceptNotification(NewPushBean newPushBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newPushBean}, this, changeQuickRedirect, false, 8906, new Class[]{NewPushBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false lets the SDK show the notification as usual; only the house_info chat
        // case returns true.
        if (TextUtils.isEmpty(newPushBean.actionUrl)) {
            return false;
        }
        Uri actionUri = Uri.parse(newPushBean.actionUrl);
        ChatUriParams chatUriParams = ChatUriUtils.parseChatUri(actionUri);
        // parseChatUri yields null for URIs it does not treat as chat links, which also falls
        // through to a normal notification.
        if (chatUriParams == null) {
            return false;
        }
        if (!TextUtils.isEmpty(chatUriParams.house_info)) {
            Bundle bundle = new Bundle();
            bundle.putString("data", JsonTools.toJson(chatUriParams));
            bundle.putString("avatar", newPushBean.icon);
            bundle.putString("displayName", newPushBean.title);
            // The parsed params are serialized to JSON and handed over together with the push's
            // icon and title.
            IMHelper.handleVRDaiKanPushArrivedForLink(JsonTools.toJson(chatUriParams), newPushBean.icon, newPushBean.title);
            return true;
        }
        return false;
    }

    @Override
    public void onReceivePassThroughPush(NewPushBean newPushBean) {
    }

    @Override
    public boolean onInterceptNotification(PushBean pushBean) {
        return false;
    }

    /**
     * Sound and vibration are enabled for every new-format push.
     */
    @Override
    public boolean getSoundSwitch(NewPushBean newPushBean) {
        return true;
    }

    @Override
    public boolean getVibrationSwitch(NewPushBean newPushBean) {
        return true;
    }

    @Override
    public void onRequirePermissions(Context context, String[] strArr) {
    }

    @Override
    public String getNotificationTag(NewPushBean newPushBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newPushBean}, this, changeQuickRedirect, false, 8907, new Class[]{NewPushBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        LogUtils.error("getNotificationTag：" + newPushBean.title);
        // The rpcid becomes the notification tag; the title is only written to the error log.
        return newPushBean.rpcid;
    }

    @Override
    public String getNotificationTag(PushBean pushBean) {
        return pushBean.rpcid;
    }

    @Override
    public void onPushNotificationClicked(PushBean pushBean) {
    }

    @Override
    public void onPushNotificationClicked(NewPushBean newPushBean) {
        if (PatchProxy.proxy(new Object[]{newPushBean}, this, changeQuickRedirect, false, 8908, new Class[]{NewPushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(newPushBean.actionUrl)) {
            return;
        }

        // Normalized once before all checks below and written back into the bean, so later readers
        // of newPushBean see the normalized URL.
        newPushBean.actionUrl = ChatUriUtils.normalizeUri(newPushBean.actionUrl);

        if (!ChatUriUtils.isImUri(newPushBean.actionUrl)) {
            // Only when the user is not active and the app was recorded as killed does the tap go
            // through SplashActivity, which receives the URL as the actionUrl extra; otherwise the
            // router opens it directly.
            if (!UserPrefs.getInstance().isActive() && UserPrefs.getInstance().isAppKilled()) {
                Intent intent = new Intent(mContext, SplashActivity.class);
                intent.putExtra("actionUrl", newPushBean.actionUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                UrlRouter.openUrl(mContext, newPushBean.actionUrl);
            }
            return;
        }

        // IM URIs that are not chat URIs fall through this check, and nothing happens.
        if (ChatUriUtils.isChatUri(newPushBean.actionUrl)) {
            ChatUriParams chatUriParams = ChatUriUtils.parseChatUri(Uri.parse(newPushBean.actionUrl));
            if (chatUriParams == null) {
                return;
            }
            if (!TextUtils.isEmpty(chatUriParams.house_info)) {
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonTools.toJson(chatUriParams));
                IMHelper.handleVRDaikanPushClickedForLink(JsonTools.toJson(chatUriParams));
                return;
            }
            // The extras carry the conversation id and the redirect URL and scheme parsed from the
            // URI.
            Bundle extras = ChatFragment.buildIntentExtras()
                    .convId(chatUriParams.conv_id)
                    .redirect(chatUriParams.redirect_url, chatUriParams.redirect_scheme)
                    .get();
            Intent intent = new Intent(mContext, ChatDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(extras);
            mContext.startActivity(intent);
        }
    }
}
