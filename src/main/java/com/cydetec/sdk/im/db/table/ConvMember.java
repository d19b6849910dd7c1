/*
 * Data holder for one CONV_MEMBER row that links a ucid string to a conversation id. id is a
 * nullable Long that SQLite fills on insert, while convId is a primitive and defaults to 0 if
 * never set.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "CONV_MEMBER".
 */
public class ConvMember {

    private Long id;
    private long convId;
    private String ucid;

    public ConvMember() {
    }

    public ConvMember(Long id, long convId, String ucid) {
        this.id = id;
        this.convId = convId;
        this.ucid = ucid;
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

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }
}
