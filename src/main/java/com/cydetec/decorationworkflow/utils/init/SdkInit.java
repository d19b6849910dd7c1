/*
 * Starts the shared SDKs once the app is running: CommonSdk with debug off, both web SDKs with one
 * shared WebSdkDependencyImpl, and LJHotFixSdk with an anonymous dependency. That dependency
 * builds its request parameters on each call from device info, the session id and UserPrefs, so
 * values that change after startup, such as the access token, are read fresh each time. The app
 * key, inner version and debug flag are fixed.
 */
package com.cydetec.decorationworkflow.utils.init;

import com.cydetec.common.browser.CommonWebSdk;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.hotfix.HotFixDependency;
import com.cydetec.common.hotfix.LJHotFixSdk;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.decoration.workflow.base.browser.sdk.CommonWebViewSdk;
import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.webview.WebSdkDependencyImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class SdkInit {
    /**
     * Null unless a runtime replacement is installed; when set, PatchProxy lets it take over
     * initSdk and the two parameter builders below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initSdk() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The anonymous dependency reports debug as false in every build.
        CommonSdk.init(MyApplication.getApplication(), new CommonSdkDependency() { // from class: com.cydetec.decorationworkflow.utils.init.SdkInit.1
            @Override // com.cydetec.common.utils.init.CommonSdkDependency
            public boolean isDebug() {
                return false;
            }
        });
        // Both copies of the web library sign their page-authority queries with the app's key.
        WebSdkDependencyImpl webSdkDependency = new WebSdkDependencyImpl();
        // The same instance is passed to both SDKs, so they share any state it holds.
        CommonWebViewSdk.init(webSdkDependency);
        CommonWebSdk.init(webSdkDependency);
        LJHotFixSdk.init(MyApplication.getApplication(), new HotFixDependency() { // from class: com.cydetec.decorationworkflow.utils.init.SdkInit.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.common.hotfix.HotFixDependency
            public DigParams getDigParam() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8865, new Class[0], DigParams.class);
                if (proxy.isSupported) {
                    return (DigParams) proxy.result;
                }
                // Each call fills a new DigParams, so the token and session id reflect the moment
                // of the request, not the moment initSdk ran.
                DigParams digParams = new DigParams();
                digParams.setUdid(DeviceUtil.getDeviceID(MyApplication.getApplication()));
                digParams.setUuid(DeviceUtil.getUUID(MyApplication.getApplication()));
                digParams.setSsid(SessionLifeCallback.SESSION_ID);
                digParams.setToken(UserPrefs.getInstance().getAccessToken());
                digParams.setUserAgent(AppInfo.getUserAgent());
                digParams.setPkgName(MyApplication.getApplication().getPackageName());
                return digParams;
            }

            @Override // com.cydetec.common.hotfix.HotFixDependency
            public HashMap<String, String> getExtraParams() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8866, new Class[0], HashMap.class);
                if (proxy.isSupported) {
                    return (HashMap) proxy.result;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // The ucid is turned into text by concatenation, so it goes in as a string
                // whatever its stored type.
                hashMap.put("ucid", "" + UserPrefs.getInstance().getClientUcid());
                hashMap.put("ssid", SessionLifeCallback.SESSION_ID);
                // pid is a constant, unlike ucid and ssid, which are read on each call.
                hashMap.put("pid", "home_app_gongzhang");
                return hashMap;
            }

            @Override // com.cydetec.common.hotfix.HotFixDependency
            public String getAppKey() {
                // The app key and the inner version below are constants, returned unchanged on
                // every call.
                return "YOUR_HOTFIX_APP_KEY";
            }

            @Override // com.cydetec.common.hotfix.HotFixDependency
            public String getInnerVersion() {
                return "10-2-824";
            }

            @Override // com.cydetec.common.hotfix.HotFixDependency
            public boolean isDebug() {
                return false;
            }
        });
    }
}
