/*
 * Private-field bean for a conversation's draft, with a getter and setter per field. It can be
 * built empty and filled through the setters, or built whole through the five-argument
 * constructor.
 */
package com.cydetec.sdk.im.bean;

/**
 * Unsent text of a conversation. Field names as in common.vr.bean.DraftBean.
 */
public class DraftBean {
    private long convId;
    private int msgType;
    private String content;
    private long time;
    private String msgAttr;

    /**
     * Lets a reader create the bean before it has the values, then fill it through the setters.
     */
    public DraftBean() {
    }

    /**
     * Arguments follow field order: conversation id, message type, text, time, then msgAttr.
     */
    public DraftBean(long convId, int msgType, String content, long time, String msgAttr) {
        this.convId = convId;
        this.msgType = msgType;
        this.content = content;
        this.time = time;
        this.msgAttr = msgAttr;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(String msgAttr) {
        this.msgAttr = msgAttr;
    }
}
