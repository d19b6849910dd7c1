package com.ke.live.im.entity;

/**
 * A message that arrived in the room.
 */
public class ReceiveMessage extends Message {
}
