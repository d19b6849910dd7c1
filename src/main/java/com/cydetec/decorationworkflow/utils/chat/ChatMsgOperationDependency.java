package com.cydetec.decorationworkflow.utils.chat;

import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatMsgOperationDependency;

/**
 * Adds nothing to the SDK default. ChatUiBusinessDependency hands out instances of it.
 */
public class ChatMsgOperationDependency extends DefaultChatMsgOperationDependency {
}
