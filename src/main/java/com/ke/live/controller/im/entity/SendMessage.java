/*
 * Adds the sent text to the message fields; handed back through OnSendMessageListener.
 */
package com.ke.live.controller.im.entity;

/** A message this user sent to a room; msgId is the id it was sent under. */
public class SendMessage extends Message {
    public String text;
}
