/*
 * Group rules as the server sends them, plus permission checks: isAdminOrManager compares a user
 * id against roles, and the can methods apply it to the logged-in user taken from IMManager.
 */
package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.IMManager;

import java.util.List;

/**
 * Rules of a group conversation: who is owner/manager, member labels and what members may do.
 */
public class GroupConvConfig {
    /** privilege bit: ordinary members may invite people. */
    public static final int PRIVILEGE_MEMBER_INVITE = 1;

    public long conv_id;
    public int conv_type;
    public int privilege;
    public GroupConvRoles roles;
    public List<GroupConvLabel> user_labels;

    /**
     * Returns false when roles or ucid is null. A user passes if they are roles.admin or appear in
     * a non-null managers list.
     */
    public boolean isAdminOrManager(String ucid) {
        if (roles == null || ucid == null) {
            return false;
        }
        return ucid.equals(roles.admin) || (roles.managers != null && roles.managers.contains(ucid));
    }

    /**
     * The owner and managers may always invite; others only when the group allows it.
     */
    public boolean canInvitePeople() {
        // privilege is a bit set. For example, privilege 1 or 3 passes the member-invite test for
        // everyone, while 0 or 2 leaves it to the owner and managers.
        return isAdminOrManager(IMManager.getInstance().getUserId()) || (privilege & PRIVILEGE_MEMBER_INVITE) != 0;
    }

    /**
     * Only the owner and managers may remove members.
     */
    public boolean canKickOffPeople() {
        return isAdminOrManager(IMManager.getInstance().getUserId());
    }
}
