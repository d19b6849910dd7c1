/*
 * Holds one follow tag and lazily loads its FollowMember rows through the attached session,
 * matching on tagId. The session must be set before getMembers is called.
 */
package com.cydetec.sdk.im.db.table;

import java.util.List;

/**
 * Entity of table "FOLLOW_TAG": one follow (subscription) tag. Its members are the FOLLOW_MEMBER
 * rows with the same tagId, loaded on demand through the session the DAO attaches.
 */
public class FollowTag {

    private Long id;
    private int tagId;
    private String tag;
    private int memberCount;

    /**
     * Starts null and is filled only by getMembers; resetMembers returns it to null.
     */
    private List<FollowMember> members;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public FollowTag() {
    }

    public FollowTag(Long id, int tagId, String tag, int memberCount) {
        this.id = id;
        this.tagId = tagId;
        this.tag = tag;
        this.memberCount = memberCount;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * To-many relationship, resolved on first access (and after resetMembers). Requires the entity
     * to be attached to a DAO session.
     */
    public List<FollowMember> getMembers() {
        if (members == null) {
            if (daoSession == null) {
                throw new RuntimeException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both load the list; the check
            // below keeps whichever assignment wins first and discards the other.
            List<FollowMember> membersNew = daoSession.getFollowMemberDao().queryBuilder()
                    .where(FollowMemberDao.Properties.TagId.eq(tagId)).list();
            synchronized (this) {
                if (members == null) {
                    members = membersNew;
                }
            }
        }
        return members;
    }

    /**
     * The next getMembers call queries the table again, picking up member rows added or removed
     * since the last load.
     */
    public synchronized void resetMembers() {
        members = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without this call, getMembers throws as soon as members is null.
        this.daoSession = daoSession;
    }
}
