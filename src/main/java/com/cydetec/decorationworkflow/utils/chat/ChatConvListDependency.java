/*
 * Uses the SDK's default conversation-list behaviour unchanged, adding no members of its own.
 */
package com.cydetec.decorationworkflow.utils.chat;

import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatConvListDependency;

public class ChatConvListDependency extends DefaultChatConvListDependency {
}
