/*
 * Holds one caption message: the sender's name and id, the text and a message id, as public
 * mutable fields. Each constructor sets only the fields it takes, so the others stay null, or 0
 * for msgId.
 */
package com.cydetec.jglive.entity;

public class CaptionItemBean {
    public long msgId;
    public String fromUserName;
    public String fromUserId;
    public String content;

    public CaptionItemBean(long msgId) {
        this.msgId = msgId;
    }

    public CaptionItemBean(String fromUserName) {
        this.fromUserName = fromUserName;
    }


    public CaptionItemBean(String fromUserName, String content) {
        this.fromUserName = fromUserName;
        this.content = content;
    }

    public CaptionItemBean(String fromUserName, String content, String fromUserId) {
        this.fromUserName = fromUserName;
        this.fromUserId = fromUserId;
        this.content = content;
    }

    public CaptionItemBean(String fromUserName, String content, String fromUserId, long msgId) {
        this.fromUserName = fromUserName;
        this.fromUserId = fromUserId;
        this.content = content;
        this.msgId = msgId;
    }

}
