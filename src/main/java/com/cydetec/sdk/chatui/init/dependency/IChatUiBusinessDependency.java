/*
 * Contract grouping the four host hook sets. ChatUiSdk substitutes DefaultChatUiBusinessDependency
 * when the host registers none.
 */
package com.cydetec.sdk.chatui.init.dependency;

/**
 * Hands the chat UI the host's hooks for the conversation list, navigation, message operations and
 * page look.
 */
public interface IChatUiBusinessDependency {
    IChatConvListDependency getChatConvListDependency();

    IChatJumpActivityDependency getChatJumpActivityDependency();

    IChatMsgOperationDependency getChatMsgOperationDependency();

    IChatUiPageConfigDependency getChatUiPageConfigDependency();
}
