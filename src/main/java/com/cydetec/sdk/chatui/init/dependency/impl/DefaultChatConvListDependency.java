/*
 * Empty default for the conversation-list hooks, which declare no methods.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;

public class DefaultChatConvListDependency implements IChatConvListDependency {
}
