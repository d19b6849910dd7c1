/*
 * Payload of an admin message, holding only a text notice in msg.
 */
package com.ke.live.controller.im.entity;

/** A notice of the room's admin. */
public class Admin {
    public String msg;
}
