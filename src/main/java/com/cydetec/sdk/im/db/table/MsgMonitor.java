/*
 * Holds one row of the MSG_MONITOR table as a plain object. MsgMonitorDao fills it from cursor
 * rows and reads it back through the getters. It has no logic and checks no values, so any rule
 * linking status, startTime and endTime is up to callers.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "MSG_MONITOR" (send timing of one message).
 */
public class MsgMonitor {

    /**
     * Boxed so that an unsaved object can carry null; the DAO then leaves the key unbound, SQLite
     * assigns the row id, and the DAO writes that id back here after insert.
     */
    private Long id;
    /**
     * Stored values must differ from row to row because the table has a unique index on this
     * column; several rows may still hold null.
     */
    private String msgUniqueId;
    private long convId;
    private long localMsgId;
    private int status;
    private long startTime;
    private long endTime;

    public MsgMonitor() {
    }

    public MsgMonitor(Long id, String msgUniqueId, long convId, long localMsgId, int status, long startTime, long endTime) {
        this.id = id;
        this.msgUniqueId = msgUniqueId;
        this.convId = convId;
        this.localMsgId = localMsgId;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgUniqueId() {
        return msgUniqueId;
    }

    public void setMsgUniqueId(String msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
