/*
 * Builds string keys for messages. The "l" marker keeps a local id from ever matching a server id
 * with the same number, for example "12_34" versus "12_l34".
 */
package com.cydetec.sdk.im.util;

/**
 * Keys of the local MSG table.
 */
public class MsgUtils {
    /**
     * Key of a message the server numbered, e.g. conv 12, msg 34 gives "12_34".
     */
    public static String buildMsgUniqueId(long convId, long msgId) {
        return convId + "_" + msgId;
    }

    /**
     * Key of a message written here and not yet numbered by the server, e.g. "12_l99".
     */
    public static String buildLocalMsgUniqueId(long convId, long localMsgId) {
        return convId + "_l" + localMsgId;
    }
}
