/*
 * Row of CONTRACT_GROUP as read and written by ContractGroupDao: a group id, its name and its
 * member count.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "CONTRACT_GROUP".
 */
public class ContractGroup {

    /**
     * Long rather than long so a new entity can have no id; the DAO then lets the database assign
     * one and writes it back after insert.
     */
    private Long id;
    private String groupId;
    private String groupName;
    /**
     * Primitive, so a value is always stored and the column is NOT NULL; an unset count is 0.
     */
    private int memberCount;

    public ContractGroup() {
    }

    public ContractGroup(Long id, String groupId, String groupName, int memberCount) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberCount = memberCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
