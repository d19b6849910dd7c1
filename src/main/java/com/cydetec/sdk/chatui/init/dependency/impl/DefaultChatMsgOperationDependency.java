/*
 * Empty default for the message-operation hooks, which declare no methods.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;

public class DefaultChatMsgOperationDependency implements IChatMsgOperationDependency {
}
