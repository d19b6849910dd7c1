/*
 * Wraps the contact list: one FollowTagBean per tag, each holding its members.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;

/**
 * The contacts: follow tags with their members.
 */
public class ContactsInfo {
    public List<FollowTagBean> list;
}
