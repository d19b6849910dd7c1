/*
 * Plain data holder for the settings of one group conversation, keyed by a primitive convId. It
 * stores role and label lists as raw strings.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "GROUP_CHAT_CONFIG": the rules of one group conversation. roles and userLabels
 * hold the server's GroupConvRoles and GroupConvLabel list as JSON text.
 */
public class GroupChatConfig {

    /**
     * A primitive, so it is never null; the no-argument constructor leaves it at 0.
     */
    private long convId;
    private int convType;
    private int privilege;
    /**
     * Kept as raw strings: this class never parses or validates the JSON, so whatever text is set
     * is stored unchanged, including null.
     */
    private String roles;
    private String userLabels;

    public GroupChatConfig() {
    }

    /**
     * Takes every stored field in one call, the same order the getters follow.
     */
    public GroupChatConfig(long convId, int convType, int privilege, String roles, String userLabels) {
        this.convId = convId;
        this.convType = convType;
        this.privilege = privilege;
        this.roles = roles;
        this.userLabels = userLabels;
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

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(String userLabels) {
        this.userLabels = userLabels;
    }
}
