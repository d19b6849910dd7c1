/*
 * Server reply listing the user's contact groups, where each ContactGroup carries its id, its name
 * and its members as ShortUserInfo.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The user's own contact groups with their members.
 */
public class ContactGroupListResult {
    public List<ContactGroup> list;

    public static class ContactGroup {
        public String group_id;
        public String group_name;
        public List<ShortUserInfo> members;
    }
}
