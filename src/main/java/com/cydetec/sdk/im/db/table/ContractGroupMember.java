/*
 * Plain data holder for one row of CONTRACT_GROUP_MEMBER, filled and read by
 * ContractGroupMemberDao column by column. The id is a nullable Long, so a new object whose id is
 * left null gets a row id from SQLite on insert, and the DAO then writes that id back through
 * setId.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "CONTRACT_GROUP_MEMBER".
 */
public class ContractGroupMember {

    private Long id;
    private String groupId;
    private String ucid;
    private String name;
    private String avatar;

    public ContractGroupMember() {
    }

    public ContractGroupMember(Long id, String groupId, String ucid, String name, String avatar) {
        this.id = id;
        this.groupId = groupId;
        this.ucid = ucid;
        this.name = name;
        this.avatar = avatar;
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

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
