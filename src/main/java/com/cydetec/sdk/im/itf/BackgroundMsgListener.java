/*
 * Callback receiving each batch of messages that arrived while the long link was backgrounded.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * New messages that arrived while the app was in the background (long link not in foreground).
 */
public interface BackgroundMsgListener {
    void onBackgroundMsg(List<Msg> msgList);
}
