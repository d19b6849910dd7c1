/*
 * conv_id and msg_id name the card message; template_id and data give its current content.
 */
package com.cydetec.sdk.im.bean;

/**
 * The server's current content of a card message (template id and JSON data).
 */
public class UniversalCardBean {
    public long conv_id;
    public long msg_id;
    public String template_id;
    public String data;
}
