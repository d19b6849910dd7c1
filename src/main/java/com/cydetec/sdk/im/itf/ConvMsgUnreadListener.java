/*
 * Callback reporting one conversation's new unread count by its id.
 */
package com.cydetec.sdk.im.itf;

/**
 * Unread count of one conversation.
 */
public interface ConvMsgUnreadListener {
    void onConvMsgUnreadCountChanged(long convId, int unreadCount);
}
