/*
 * Models the permission data for one user in a live room: a list of roles, each holding a list of
 * operations with an on/off state, plus room and user ids. Role queries scan liveRoleList for a
 * roleId. The has* queries look up one operation by its string id through getOperateByOperateId
 * and read its state. Both paths skip roles whose operation list is null or empty. Every method
 * first asks the Robust PatchProxy hook and returns the patched result when isSupported is set; no
 * method here changes the instance.
 */
package com.ke.live.permission;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class UserPermission {

    /**
     * Role ids compared against Permission.roleId by isAnchor, isAudienceLogin and
     * isAudienceLogout.
     */
    public static final int ROLE_ANCHOR = 1;

    public static final int ROLE_AUDIENCE_LOGIN = 2;

    public static final int ROLE_AUDIENCE_LOGOUT = 3;

    /**
     * Values of Operate.operateState; a present operation is granted only when its state is
     * PERMISSION_OPEN, so any state other than 1 denies it.
     */
    public static final int PERMISSION_CLOSE = 0;

    public static final int PERMISSION_OPEN = 1;

    /**
     * 开启开始直播按钮
     */
    public static final String LIVE_START = "START_LIVE";
    /**
     * 开启结束直播按钮
     */
    public static final String END_LIVE = "END_LIVE";
    /**
     * 上报心跳
     */
    public static final String REPORT_HEARTBEAT = "REPORT_HEARTBEAT";
    /**
     * 是否显示在线观众列表
     */
    public static final String SHOW_ONLINE_USER_LIST = "SHOW_ONLINE_USER_LIST";
    /**
     * 是否能发送禁言消息
     */
    public static final String FORBID_SEND_MSG = "FORBID_SEND_MSG";
    /**
     * 是否能移除用户
     */
    public static final String REMOVE_USER = "REMOVE_USER";
    /**
     * 是否能共享屏幕
     */
    public static final String SCREEN_SHARING = "SCREEN_SHARING";
    /**
     * 主播是否控制麦克风取消
     */
    public static final String MICROPHONE_CANCEL = "MICROPHONE_CANCEL";
    /**
     * 是否显示开启麦克风区域
     */
    public static final String USE_MICROPHONE_LIST = "USE_MICROPHONE_LIST";
    /**
     * 观众是否申请麦克风
     */
    public static final String MICROPHONE = "MICROPHONE";
    /**
     * 主播是否审核麦克风申请
     */
    public static final String AUDIT_MICROPHONE = "AUDIT_MICROPHONE";
    /**
     * 观众是否可以结束麦克风
     */
    public static final String MICROPHONE_END = "MICROPHONE_END";
    /**
     * 用户点赞
     */
    public static final String USER_LIKE = "USER_LIKE";
    /**
     * 是否能解散房间
     */
    public static final String DISMISS_ROOM = "DISMISS_ROOM";

    /**
     * Robust patch hook read at the top of each method; when a patch reports isSupported, its
     * result is returned instead of the code that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Roles of the user; null and empty are both treated as no roles and no operations by every
     * query.
     */
    public List<Permission> liveRoleList;

    /**
     * One role entry: roleId is matched against the ROLE_* constants, and livePermissionList holds
     * the operations granted or denied under that role.
     */
    public static class Permission {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int roleId;
        public String roleName;
        public List<Operate> livePermissionList;

        public boolean isStartLive() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2715,
                    new Class[0], boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // True only when roleName equals the LIVE_START string exactly; a null roleName gives
            // false, because TextUtils.equals treats null as equal only to null.
            return TextUtils.equals(roleName, LIVE_START);
        }
    }

    /**
     * One operation: operateId is matched against the string constants above, and operateState
     * against PERMISSION_OPEN or PERMISSION_CLOSE.
     */
    public static class Operate {
        public String operateId;
        public String operateName;
        public String ext;
        public int operateState;
    }

    public String roomId;
    public String userId;

    //////////////////////////////////////////////////////// 是否是主播逻辑 //////////////////////////////////////////////////////////////

    /**
     * 是否是主播
     *
     * @return true，是
     */
    public boolean isAnchor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isEmptyPermission()) {
            return false;
        }

        for (Permission permission : liveRoleList) {
            // A role whose operation list is null or empty is skipped, so a roleId of 1 with no
            // operations does not make the user an anchor. The scan stops at the first match; for
            // example, roles [2 with ops, 1 with ops] return true on the second entry.
            if (isEmptyOperate(permission)) {
                continue;
            }
            if (permission.roleId == ROLE_ANCHOR) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是已登录的观众
     *
     * @return true,是
     */
    public boolean isAudienceLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2696, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isEmptyPermission()) {
            return false;
        }

        for (Permission permission : liveRoleList) {
            // Same skip rule as isAnchor: an entry with roleId 2 but no operations is ignored.
            if (isEmptyOperate(permission)) {
                continue;
            }
            if (permission.roleId == ROLE_AUDIENCE_LOGIN) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是未登录的观众
     *
     * @return true 是
     */
    public boolean isAudienceLogout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2697, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isEmptyPermission()) {
            return false;
        }

        for (Permission permission : liveRoleList) {
            // Same skip rule: an entry with roleId 3 but no operations is ignored.
            if (isEmptyOperate(permission)) {
                continue;
            }
            if (permission.roleId == ROLE_AUDIENCE_LOGOUT) {
                return true;
            }
        }

        return false;
    }

    /**
     * Default-allow rule shared by every has* method: a missing operation yields true, and a
     * present one yields true only when its state is 1. For example, START_LIVE with operateState
     * 0 gives false, while no START_LIVE in any role gives true, as does a null or empty
     * liveRoleList.
     */
    public boolean hasStartLivePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2698, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the first START_LIVE found across roles in list order is read: if the first role
        // lists it with state 0 and a later role with state 1, the result is false.
        Operate operate = getOperateByOperateId(LIVE_START);

        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasEndLivePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2699, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(END_LIVE);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasReportHeartbeatPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2700, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(REPORT_HEARTBEAT);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    /**
     * Governs the online audience list; under the same rule, a role list with no
     * SHOW_ONLINE_USER_LIST entry shows the list.
     */
    public boolean hasShowOnlinPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2701, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(SHOW_ONLINE_USER_LIST);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasForbidPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2702, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(FORBID_SEND_MSG);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasReoveUserPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2703, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(REMOVE_USER);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasShareScreenPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2704, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(SCREEN_SHARING);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasCancelMicrophonePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2705, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(MICROPHONE_CANCEL);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasUseMicrophonePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2706, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(USE_MICROPHONE_LIST);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasMicrophonePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2707, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The lookup uses exact string equality, so MICROPHONE_CANCEL and MICROPHONE_END entries
        // never satisfy this check.
        Operate operate = getOperateByOperateId(MICROPHONE);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasAuditMicrohonePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(AUDIT_MICROPHONE);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasEndMicrophonePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2709, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(MICROPHONE_END);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasUserLikePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(USER_LIKE);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    public boolean hasDismissRoomPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2711, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Operate operate = getOperateByOperateId(DISMISS_ROOM);
        return operate == null || operate.operateState == PERMISSION_OPEN;
    }

    /**
     * Shared guard for the role scans and the lookup; true for both a null and an empty
     * liveRoleList.
     */
    private boolean isEmptyPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return liveRoleList == null || liveRoleList.isEmpty();
    }

    private boolean isEmptyOperate(Permission permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2713,
                new Class[]{Permission.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Repeats the whole-list check so the method answers true on its own when there are no
        // roles. Otherwise only the given role's operation list is inspected, so permission must
        // be non-null because its field is read directly.
        if (isEmptyPermission()) {
            return true;
        }

        return permission.livePermissionList == null || permission.livePermissionList.isEmpty();
    }

    /**
     * Scans roles in list order, and each role's operations in order, and returns the first
     * operation whose operateId equals id. It returns null when nothing matches or there are no
     * roles, and the has* callers treat that null as permission granted.
     */
    public Operate getOperateByOperateId(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2714,
                new Class[]{String.class}, Operate.class);
        if (result.isSupported) {
            return (Operate) result.result;
        }
        if (isEmptyPermission()) {
            return null;
        }

        for (Permission permission : liveRoleList) {
            if (isEmptyOperate(permission)) {
                continue;
            }
            for (Operate operate : permission.livePermissionList) {
                // TextUtils.equals is null-aware: a null id matches an operation whose operateId
                // is also null and no other.
                if (TextUtils.equals(operate.operateId, id)) {
                    return operate;
                }
            }
        }

        return null;
    }
}
