package com.cydetec.sdk.chatui.init.dependency;

/**
 * Host hooks of the conversation list (none are needed by this build's list).
 */
public interface IChatConvListDependency {
}
