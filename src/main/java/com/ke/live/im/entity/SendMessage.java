package com.ke.live.im.entity;

/**
 * A message this user sent to the room.
 */
public class SendMessage extends Message {
}
