/*
 * Menu tree for one account: each Menu can nest further Menus in sub_menus, so any reader has to
 * walk it recursively.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Bottom menu of a public account's conversation.
 */
public class AccountMenuResult {
    public String account_id;
    public List<Menu> menus;

    public static class Menu {
        public String menu_id;
        public String name;
        public String type;
        public String value;
        public List<Menu> sub_menus;
    }
}
