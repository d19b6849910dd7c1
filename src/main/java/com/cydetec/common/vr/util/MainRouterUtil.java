/*
 * Builds route URLs for the app's router and opens them. Every URL outside RTC starts with the
 * scheme read once from InitSdk when the class loads. call returns whatever the route's handler
 * produces, callWithCallBack passes an IRouterCallback under the key "callback", and start
 * navigates from a Context. The nested IM holder lists instant-messaging routes, and each method
 * first checks a Robust PatchProxy hook.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MainRouterUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once during class initialization, so InitSdk must already report its scheme before any
     * field here is first touched, and later scheme changes do not reach these constants.
     */
    private static final String SCHEME = InitSdk.scheme();
    public static final String DECORATE = SCHEME + "://decorate";
    public static final String URL_VR = SCHEME + "://vr/common/webview";
    public static final String URL_MAIN_ACTIVITY = DECORATE + "/url_main_activity";
    public static final String URL_DECORATE_DEFAULT_WEBVIEW = SCHEME + "://webbrowser";
    public static final String URL_LOGIN = DECORATE + "/login";
    public static final String URL_INNER_TEST = DECORATE + "/inner/test";
    public static final String URL_PIC_VIEWER = DECORATE + "/pic/viewer";
    public static final String URL_CHAT_ACTIVITY = DECORATE + "/chat/detail";

    public static Object call(String urlString, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlString, bundle}, null, changeQuickRedirect, true,
                5839, new Class[]{String.class, Bundle.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Synchronous call: the router's result comes back as an Object for the caller to cast.
        return Router.create(urlString).with(bundle).call();
    }

    public static Object callWithCallBack(String urlString, IRouterCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlString, callback}, null, changeQuickRedirect, true,
                5840, new Class[]{String.class, IRouterCallback.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The route handler has to read its callback from the "callback" key.
        return Router.create(urlString).with("callback", callback).call();
    }

    public static void start(Context context, String urlString, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, urlString, bundle}, null, changeQuickRedirect, true, 5841,
                new Class[]{Context.class, String.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        // Hands the bundle to the route and navigates from the given context.
        Router.create(urlString).with(bundle).navigate(context);
    }

    public static void start(Context context, String urlString) {
        if (PatchProxy.proxy(new Object[]{context, urlString}, null, changeQuickRedirect, true, 5842,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        Router.create(urlString).navigate(context);
    }

    public static Object call(String urlString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlString}, null, changeQuickRedirect, true, 5843,
                new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Delegates with a null Bundle, so the target receives no parameters.
        return call(urlString, null);
    }

    public static final class IM {
        /**
         * These fields are built from the outer SCHEME when IM is first loaded, which also
         * initializes MainRouterUtil.
         */
        public static final String URL_PUSH_REGIST = SCHEME + "://im/register_im_push_listener";
        public static final String URL_PUSH_UN_REGIST = SCHEME + "://im/unregister_im_push_listener";
        public static final String URL_NOTICE_REGIST = SCHEME + "://im/register_im_notice_listener";
        public static final String URL_NOTICE_UN_REGIST = SCHEME + "://im/unregister_im_notice_listener";
        public static final String URL_SET_VR_SCREEN_PROMPT = SCHEME + "://im/set_vr_screen_prompt";
        public static final String URL_CHAT_DETAIL_ACTIVITY = SCHEME + "://im/chat_detail";
        public static final String URL_IS_BUSY_CALL = SCHEME + "://im/is_busy_call_state";
        public static final String URL_CURRENT_CONVID = SCHEME + "://im/get_current_conv_id";
    }

    /**
     * The RTC module's method routes are registered under the steward scheme (AppRouteTable),
     * whatever scheme the host's static data names.
     */
    public static class RTC {
        public static final String URL_SETRTCIMPARAM = "beikesteward://im_rtc/setRtcIMParam";
        public static final String URL_GET_VERSION = "beikesteward://LJIMTrtcGetVersion";
    }
}
