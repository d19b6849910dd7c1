/*
 * Pairs a search keyword with the tag groups whose members matched it; the constructor sets both.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;

/**
 * Contacts matching a keyword, grouped by tag.
 */
public class ContactsSearchBean {
    public String keyword;
    public List<FollowTagBean> list;

    public ContactsSearchBean(String keyword, List<FollowTagBean> list) {
        this.keyword = keyword;
        this.list = list;
    }
}
