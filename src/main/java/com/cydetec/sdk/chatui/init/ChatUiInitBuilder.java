/*
 * Fluent setup for the chat UI: with(context) creates the builder, the init setters store the IM
 * parameters and host dependencies, and doInit applies them. Only the IM parameters are required.
 * A missing business dependency is later replaced by the defaults, while a missing SDK dependency
 * stays null.
 */
package com.cydetec.sdk.chatui.init;

import android.content.Context;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Collects the IM parameters and the host's dependencies; doInit installs the dependencies and
 * starts the IM for the user.
 */
public class ChatUiInitBuilder {
    private final Context mContext;
    private IMParam mIMParam;
    private IChatUiSdkDependency mChatUiSdkDependency;
    private IChatUiBusinessDependency mChatUiBusinessDependency;

    private ChatUiInitBuilder(Context context) {
        mContext = context;
    }

    public static ChatUiInitBuilder with(Context context) {
        return new ChatUiInitBuilder(context);
    }

    public ChatUiInitBuilder initIMSDK(IMParam imParam) {
        mIMParam = imParam;
        return this;
    }

    public ChatUiInitBuilder initChatUiSdk(IChatUiSdkDependency dependency) {
        mChatUiSdkDependency = dependency;
        return this;
    }

    public ChatUiInitBuilder initChatUiBusinessDependency(IChatUiBusinessDependency dependency) {
        mChatUiBusinessDependency = dependency;
        return this;
    }

    public void doInit() {
        // Fails before any global state is touched, so a bad call leaves ChatUiSdk and the IM
        // unchanged.
        if (mContext == null || mIMParam == null) {
            throw new IllegalStateException("ChatUiInitBuilder needs a context and initIMSDK(IMParam) before doInit()");
        }
        // ChatUiSdk keeps this context in a static field, so the application context is preferred
        // over whatever was passed to with(). The fallback covers a context whose
        // getApplicationContext returns null.
        Context appContext = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
        // Dependencies are installed before the IM starts, so they are already in ChatUiSdk while
        // the IM initializes.
        ChatUiSdk.init(appContext, mChatUiSdkDependency, mChatUiBusinessDependency);
        IM.getInstance().initIM(appContext, mIMParam);
    }
}
