/*
 * Data holder for one conversation row, read and written by ConvDao in the same field order as its
 * all-arguments constructor. Numeric fields are primitives mapped to NOT NULL columns, so an
 * object made with the no-argument constructor holds 0 in each of them. The String fields stay
 * null and are stored as SQL NULL.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "CONV" (one row per conversation; members are in CONV_MEMBER).
 */
public class Conv {

    /**
     * Primary key, stored in the _id column. Because it is a primitive it is never null: a Conv
     * that was never given a convId carries 0, and inserting two such objects makes the second
     * insert clash on the key.
     */
    private long convId;
    private int convType;
    private String name;
    private String avatarUrl;
    private String additionalInfo;
    /**
     * Kept as text, unlike readedMsgId, which is stored in a long column.
     */
    private String latestMsgId;
    private int unReadCount;
    private int disturbStatus;
    private String creator;
    private String admin;
    private int atStatus;
    private int stickyTopStatus;
    /**
     * Stored as INTEGER NOT NULL, so an unset value reads back as 0 rather than null.
     */
    private long modifyTime;
    private long readedMsgId;
    /**
     * Stored as one TEXT column; nothing in this class parses its contents.
     */
    private String categories;

    public Conv() {
    }

    /**
     * Argument order matches the column order of CONV, which ConvDao.readEntity relies on when it
     * passes cursor values by position. Reordering the parameters would silently swap fields of
     * the same type, such as name and avatarUrl.
     */
    public Conv(long convId, int convType, String name, String avatarUrl, String additionalInfo, String latestMsgId, int unReadCount, int disturbStatus, String creator, String admin, int atStatus, int stickyTopStatus, long modifyTime, long readedMsgId, String categories) {
        this.convId = convId;
        this.convType = convType;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.additionalInfo = additionalInfo;
        this.latestMsgId = latestMsgId;
        this.unReadCount = unReadCount;
        this.disturbStatus = disturbStatus;
        this.creator = creator;
        this.admin = admin;
        this.atStatus = atStatus;
        this.stickyTopStatus = stickyTopStatus;
        this.modifyTime = modifyTime;
        this.readedMsgId = readedMsgId;
        this.categories = categories;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(String latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getAtStatus() {
        return atStatus;
    }

    public void setAtStatus(int atStatus) {
        this.atStatus = atStatus;
    }

    public int getStickyTopStatus() {
        return stickyTopStatus;
    }

    public void setStickyTopStatus(int stickyTopStatus) {
        this.stickyTopStatus = stickyTopStatus;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getReadedMsgId() {
        return readedMsgId;
    }

    public void setReadedMsgId(long readedMsgId) {
        this.readedMsgId = readedMsgId;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
