package com.cydetec.sdk.chatui.init.dependency;

/**
 * Host hooks for operations on messages (none are needed by this build's chat screen).
 */
public interface IChatMsgOperationDependency {
}
