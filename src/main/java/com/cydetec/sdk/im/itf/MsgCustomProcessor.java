/*
 * Host hook applied to each received message before it is stored; returning null discards the
 * message.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Lets the host change a received message before it is stored; returning null drops it.
 */
public interface MsgCustomProcessor {
    Msg processMsg(Msg msg);
}
