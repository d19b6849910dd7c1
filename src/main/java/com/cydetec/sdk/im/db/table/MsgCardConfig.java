/*
 * Plain data holder for one MSG_CARD_CONFIG row, read and written by MsgCardConfigDao, whose
 * unique index keeps one row per msgType.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "MSG_CARD_CONFIG".
 */
public class MsgCardConfig {

    /**
     * Null until inserted; the DAO then fills it from the SQLite row id.
     */
    private Long id;
    private int msgType;
    /**
     * Stored as given in a nullable TEXT column; nothing here parses it.
     */
    private String config;
    private long updateTime;

    public MsgCardConfig() {
    }

    public MsgCardConfig(Long id, int msgType, String config, long updateTime) {
        this.id = id;
        this.msgType = msgType;
        this.config = config;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
