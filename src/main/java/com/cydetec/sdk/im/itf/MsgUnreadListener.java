/*
 * Callback reporting the total unread count across all conversations, after any filter.
 */
package com.cydetec.sdk.im.itf;

/**
 * Total unread count over all conversations (after the ConvMsgUnreadFilter, if one is set).
 */
public interface MsgUnreadListener {
    void onMsgUnreadCountChanged(int unreadCount);
}
