/*
 * Contract through which the chat UI asks the host for the signed-in user and debug mode.
 */
package com.cydetec.sdk.chatui.init.dependency;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;

/**
 * The host's signed-in user (shown on one's own messages) and its debug flag.
 */
public interface IChatUiSdkDependency {
    MyInfoBean getMyInfo();

    boolean isDebug();
}
