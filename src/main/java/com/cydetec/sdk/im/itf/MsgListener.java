/*
 * Callback for message events: batches of new messages per conversation, and single updated
 * messages such as send results.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * Message events: new messages of a conversation and a changed message (sent, failed, withdrawn).
 */
public interface MsgListener {
    void onNewMsg(long convId, List<Msg> msgList);

    void onMsgUpdate(Msg msg);
}
