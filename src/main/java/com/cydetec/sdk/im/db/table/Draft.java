/*
 * Plain data holder for one row of the DRAFT table, which DraftDao fills and reads column by
 * column. The DAO's unique index on CONV_ID allows at most one draft per conversation.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "DRAFT".
 */
public class Draft {

    /**
     * Null until the row is inserted. DraftDao then copies the SQLite row id into it, and hasKey
     * treats null as not yet stored.
     */
    private Long id;
    private long convId;
    private int msgType;
    private String content;
    private long time;
    private String msgAttr;

    public Draft() {
    }

    /**
     * Argument order matches the column order DraftDao.readEntity reads, so a reordering here must
     * be repeated there.
     */
    public Draft(Long id, long convId, int msgType, String content, long time, String msgAttr) {
        this.id = id;
        this.convId = convId;
        this.msgType = msgType;
        this.content = content;
        this.time = time;
        this.msgAttr = msgAttr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
