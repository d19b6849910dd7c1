/*
 * conv_id and msg_id are the same pair that MsgUtils.buildMsgUniqueId turns into a local key.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Server id and time of a message it accepted.
 */
public class MsgSendResponse {
    public long conv_id;
    public long msg_id;
    public long send_time;
}
