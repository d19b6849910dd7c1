/*
 * Response payload that holds only the identifier of a live room.
 */
package com.cydetec.jglive.net.api.bean;

public class RoomIdBean {

    public String roomId;
}
