/*
 * Lists the ids of the messages to take back, each MsgId wrapping one msgId.
 */
package com.ke.live.controller.im.entity;

import java.util.List;

/** Messages taken back; their captions are removed. */
public class RevokeMsg {
    public List<MsgId> msgIds;

    public static class MsgId {
        public long msgId;
    }
}
