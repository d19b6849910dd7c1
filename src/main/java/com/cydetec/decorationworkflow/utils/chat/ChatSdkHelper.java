/*
 * Starts and stops the IM and chat UI SDKs for the signed-in user. init reads the token and ucid
 * from UserPrefs, builds an IMParam, registers this package's dependency classes with
 * ChatUiInitBuilder and, only while the SDK reports no login, runs doInit and adds a push listener
 * that forwards each push as JSON to IMHelper. closeIM hands shutdown straight to ChatUiSdk.
 */
package com.cydetec.decorationworkflow.utils.chat;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.serverselect.URL;
import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.push.util.JsonTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatSdkHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void closeIM() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatUiSdk.closeIM();
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8885, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a stored access token the SDKs are left untouched and nothing is registered.
        if (TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken()) || TextUtils.isEmpty("" + UserPrefs.getInstance().getClientUcid())) {
            return;
        }
        boolean isImSwitch = UserPrefs.getInstance().isImSwitch();
        // Logs whether the online or the test IM environment is chosen, from isImSwitch.
        LogUtils.error("当前IM使用的是：" + (isImSwitch ? "线上环境" : "测试环境"));
        // isImSwitch selects both the environment value passed (1 when on, 3 when off) and which
        // app secret is used; the flag after the ucid is the inverse of URL.isStartWithHttps().
        IMParam iMParam = new IMParam("" + UserPrefs.getInstance().getClientUcid(), !URL.isStartWithHttps(), !isImSwitch ? 3 : 1, UserPrefs.getInstance().getAccessToken(), "YOUR_IM_APP_ID", isImSwitch ? "YOUR_IM_APP_SECRET_ONLINE" : "YOUR_IM_APP_SECRET_TEST", AppInfo.getUserAgent(), DeviceInfo.getDeviceID(context));
        // The builder takes the application context from AppHolder; the context argument is used
        // only for the device ID.
        ChatUiInitBuilder with = ChatUiInitBuilder.with(AppHolder.getContext());
        with.initIMSDK(iMParam);
        with.initChatUiSdk(new ChatUiSdkDependency());
        with.initChatUiBusinessDependency(new ChatUiBusinessDependency());
        ChatUiSdk.setChatTitleBarSettingsDependency(new ChatTitleBarSettingsDependency());
        // The dependencies above are set on every call, but doInit and the push listener run only
        // when ChatUiSdk.isLogin() is false, so a call while logged in registers no further
        // listener.
        if (ChatUiSdk.isLogin()) {
            return;
        }
        with.doInit();
        IM.getInstance().registerIMPushListener(new IMPushListener() { // from class: com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.im.itf.IMPushListener
            public void onIMPushArrived(IMPushBean iMPushBean) {
                if (PatchProxy.proxy(new Object[]{iMPushBean}, this, changeQuickRedirect, false, 8887, new Class[]{IMPushBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                IMHelper.onIMPushListenerCallBack(JsonTools.toJson(iMPushBean));
            }
        });
    }
}
