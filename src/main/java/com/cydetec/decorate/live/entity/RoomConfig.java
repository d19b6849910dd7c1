/*
 * Serializable room settings: room number, user id, name, permission, and maps of named auth
 * entries and extra strings.
 */
package com.cydetec.decorate.live.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.HashMap;

public class RoomConfig implements Serializable {
    public int roomId;
    public String userId;
    public String roomName;
    public int userPermission;
    public HashMap<String, RoomAuth> authMap;
    public HashMap<String, String> extendMap;


    /**
     * As a non-static inner class, each RoomAuth keeps a reference to its enclosing RoomConfig.
     */
    public class RoomAuth implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int authCode; // 1 开启 0 关闭
        public String desc;

        /**
         * Any authCode other than 1, such as 2, counts as not visible.
         */
        public boolean isVisiable() {
            return authCode == 1;
        }
    }
}
