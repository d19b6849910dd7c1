/*
 * Plain data holder for one FOLLOW_MEMBER row. FollowTag.getMembers loads these rows by matching
 * tagId, and the DAO's unique index lets each ucId appear at most once per tag.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "FOLLOW_MEMBER".
 */
public class FollowMember {

    /**
     * Null until inserted; FollowMemberDao then sets it from the SQLite row id.
     */
    private Long id;
    /**
     * Links the member to a FollowTag through that tag's tagId value, not through its id.
     */
    private int tagId;
    private String ucId;
    private String name;
    private String avatar;

    public FollowMember() {
    }

    public FollowMember(Long id, int tagId, String ucId, String name, String avatar) {
        this.id = id;
        this.tagId = tagId;
        this.ucId = ucId;
        this.name = name;
        this.avatar = avatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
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
