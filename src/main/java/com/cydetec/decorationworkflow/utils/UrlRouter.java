package com.cydetec.decorationworkflow.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ke.flutter.router_plugin.ConvertUtils;
import com.cydetec.common.vr.webview.VrWebviewActivity;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.UrlUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.push.PushHelper;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 根据url跳转到各端
 */

public class UrlRouter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public entry point; logs the target at error level and then routes it.
     */
    public static void openUrl(final Context context, final String url) {
         if(PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect,true, 8860,new Class[]{Context.class, String.class},Void.TYPE).isSupported)return;
        LogUtils.error("当前跳转的url是：" + url);
        routeUrl(url, context);
    }

    private static void routeUrl(String url, Context context) {
         if(PatchProxy.proxy(new Object[]{url, context}, null, changeQuickRedirect,true, 8861,new Class[]{String.class, Context.class},Void.TYPE).isSupported)return;
        // Null or empty URLs return without doing anything.
        if (TextUtils.isEmpty(url))
            return;
        // Checked before any parsing, so every string starting with "http" is passed unchanged to
        // the web browser route.
        if (url.startsWith("http") || url.startsWith("https")) {
            Router.create("beikejinggong://webbrowser")
                    .with("url", url)
                    .navigate(context);
            return;
        }
        String key = UrlUtils.getBaseUrl(url);
        // The switch compares the whole base string, so only a key equal to a case string picks
        // that branch; the query parameters never affect the choice.
        if (key.startsWith("beikejinggong://")) {
            Map<String, String> urlParams = UrlUtils.parseParams(url);
            switch (key) {
                case "beikejinggong://vr/common/webview": {
                    // Uses the decoded "htmlurlstring" parameter, and falls back to the decoded
                    // "key_url" when the first is empty or missing.
                    String htmlUrl = Uri.decode(urlParams.get("htmlurlstring"));
                    if (TextUtils.isEmpty(htmlUrl)) {
                        htmlUrl = Uri.decode(urlParams.get("key_url"));
                    }
                    VrWebviewActivity.startVrWebviewActivity(context, htmlUrl);
                    break;
                }
                case "beikejinggong://actionlogin": {
                    // The login route and the invalid-token route both do the same session reset.
                    logoutAndRestart();
                    break;
                }
                case "beikejinggong://invalid/token": {
                    logoutAndRestart();
                    break;
                }
                default: {
                    // The String parameters are copied into a Map<String, Object> because
                    // ConvertUtils.Map2Bundle takes that type; each value stays a String in the
                    // Bundle.
                    Map<String, Object> bundle = new HashMap<>();
                    bundle.putAll(urlParams);
                    Bundle b = ConvertUtils.Map2Bundle(bundle);
                    Router.create(key)
                            .with(b)
                            .navigate(context);
                }
            }
        } else {
            // In release builds an unknown scheme is ignored without any feedback.
            if (AppHolder.isDebug()) {
                ToastUtils.toast("非法交互协议，请与客户端联系 " + url);
            }
        }
    }

    /**
     * Loads MainActivity by name, clears the stored token, TGT, UCID, user info, role, head icon
     * and role name, shows an expiry toast, and closes push and chat. After 500 ms it starts
     * MainActivity in a new task with errno 4001. If the class lookup throws, the exception is
     * printed and nothing is cleared.
     */
    private static void logoutAndRestart() {
        if(PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect,true, 8862,new Class[]{},Void.TYPE).isSupported)return;
        try {
            String className = "com.cydetec.decorationworkflow.MainActivity";
            Class<?> clazz = Class.forName(className);

            if (clazz != null) {
                // The application context from AppHolder is used, so the restart does not depend
                // on the caller's context; starting from it needs FLAG_ACTIVITY_NEW_TASK.
                final Context context = AppHolder.getContext();
                UserPrefs.getInstance().setAccessToken("");
                UserPrefs.getInstance().setTgt("");
                UserPrefs.getInstance().setClientUcid(0L);
                UserPrefs.getInstance().setUserInfo("");
                UserPrefs.getInstance().setCurrentUserRole("");
                UserPrefs.getInstance().setHeadIcon("");
                UserPrefs.getInstance().setRoleName("");
                ToastUtils.showCenteredToast("用户信息已过期，请重新登录");

                PushHelper.close();
                ChatSdkHelper.closeIM();

                // new Handler() binds to the calling thread's Looper, so this must be called on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                         if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8863,new Class[]{},Void.TYPE).isSupported)return;
                        Intent intent = new Intent(context, clazz);
                        // errno 4001 is passed to MainActivity for it to read.
                        intent.putExtra("errno", 4001);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
