package com.ke.live.controller.im.entity;

/** A message received in a room. */
public class ReceiveMessage extends Message {
}
