/*
 * Built-in hook set that ChatUiSdk returns when the host provides none. Each getter hands back the
 * matching Default implementation.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;

public class DefaultChatUiBusinessDependency implements IChatUiBusinessDependency {
    @Override
    public IChatConvListDependency getChatConvListDependency() {
        // Each getter builds a new instance on every call. The shown defaults keep no per-instance
        // state, so separate instances behave the same.
        return new DefaultChatConvListDependency();
    }

    @Override
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        return new DefaultChatJumpActivityDependency();
    }

    @Override
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return new DefaultChatMsgOperationDependency();
    }

    @Override
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return new DefaultChatUiPageConfigDependency();
    }
}
