/*
 * Static holder of the chat UI's global state. It keeps the application context and the host
 * dependencies written by ChatUiInitBuilder.doInit, plus a title-bar dependency the host sets
 * separately. The getters read these fields without any initialization check, so before doInit
 * they return null. The exception is the business dependency, which falls back to the built-in
 * defaults. Login state and sign-out are passed straight through to the IM singletons.
 */
package com.cydetec.sdk.chatui.init;

import android.content.Context;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.im.IMManager;

/**
 * The chat UI's state: the host's dependencies (set by ChatUiInitBuilder.doInit) and the IM
 * session under it.
 */
public class ChatUiSdk {
    private static Context sAppContext;
    private static IChatUiSdkDependency sChatUiSdkDependency;
    private static IChatUiBusinessDependency sChatUiBusinessDependency;
    private static IChatTitleBarSettingsDependency sChatTitleBarSettingsDependency;

    /**
     * Package-private, so only ChatUiInitBuilder calls it. A later call replaces all three values,
     * including with null.
     */
    static void init(Context appContext, IChatUiSdkDependency sdkDependency, IChatUiBusinessDependency businessDependency) {
        sAppContext = appContext;
        sChatUiSdkDependency = sdkDependency;
        sChatUiBusinessDependency = businessDependency;
    }

    /**
     * Whether the IM is started for a user.
     */
    public static boolean isLogin() {
        // Answers from IMManager's own initialization flag, not from anything this class stores.
        return IMManager.getInstance().isInitialized();
    }

    /**
     * Signs the user out of the IM (logout, role switch).
     */
    public static void closeIM() {
        IM.getInstance().closeIM();
    }

    /**
     * Whether the chat UI is in a voice or video call. This build's chat UI has no call screens,
     * so it never is.
     */
    public static boolean isBusyCallState() {
        return false;
    }

    public static void setChatTitleBarSettingsDependency(IChatTitleBarSettingsDependency dependency) {
        sChatTitleBarSettingsDependency = dependency;
    }

    public static IChatTitleBarSettingsDependency getChatTitleBarSettingsDependency() {
        return sChatTitleBarSettingsDependency;
    }

    public static IChatUiSdkDependency getChatUiSdkDependency() {
        return sChatUiSdkDependency;
    }

    public static IChatUiBusinessDependency getChatUiBusinessDependency() {
        // Created on first use when the host gave none, then kept, so later calls get the same
        // default instance. The check-then-set is not synchronized.
        if (sChatUiBusinessDependency == null) {
            sChatUiBusinessDependency = new DefaultChatUiBusinessDependency();
        }
        return sChatUiBusinessDependency;
    }

    /**
     * This getter and the next ask the business dependency on every call instead of caching. With
     * the defaults, each call therefore yields a fresh object.
     */
    public static IChatJumpActivityDependency getChatJumpActivityDependency() {
        return getChatUiBusinessDependency().getChatJumpActivityDependency();
    }

    public static IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return getChatUiBusinessDependency().getChatUiPageConfigDependency();
    }

    /**
     * Null until doInit has run.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
