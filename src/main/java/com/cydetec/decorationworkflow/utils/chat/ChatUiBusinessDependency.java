/*
 * Supplies the chat UI with this app's four sub-dependencies: conversation list, navigation,
 * message operations and page configuration. Each getter first lets a runtime replacement
 * installed through changeQuickRedirect answer via PatchProxy; otherwise it builds a new object,
 * so callers get a fresh instance on every call and no state is shared between them. Conversation
 * list and message operations come back as plain subclasses of the SDK defaults, while navigation
 * and page configuration carry the app's own overrides.
 */
package com.cydetec.decorationworkflow.utils.chat;

import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatUiBusinessDependency extends DefaultChatUiBusinessDependency {
    /**
     * Null unless a replacement is installed; the PatchProxy checks below read it before each
     * getter runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency, com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency
    public IChatConvListDependency getChatConvListDependency() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8875, new Class[0], IChatConvListDependency.class);
        // No caching: two calls return two distinct ChatConvListDependency objects, which matters
        // if a caller compares them or expects kept state.
        return proxy.isSupported ? (IChatConvListDependency) proxy.result : new ChatConvListDependency();
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency, com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency
    public IChatJumpActivityDependency getChatJumpActivityDependency() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8874, new Class[0], IChatJumpActivityDependency.class);
        return proxy.isSupported ? (IChatJumpActivityDependency) proxy.result : new ChatJumpActivityDependency();
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency, com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency
    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8876, new Class[0], IChatMsgOperationDependency.class);
        return proxy.isSupported ? (IChatMsgOperationDependency) proxy.result : new ChatMsgOperationDependency();
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency, com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency
    public IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8873, new Class[0], IChatUiPageConfigDependency.class);
        // Returns the class that supplies the app theme and the empty-list view.
        return proxy.isSupported ? (IChatUiPageConfigDependency) proxy.result : new ChatUiPageConfigDependency();
    }
}
