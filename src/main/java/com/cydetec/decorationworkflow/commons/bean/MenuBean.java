/*
 * Models the menu answer as a list of tabs, each carrying its own optional list of popup entries,
 * so the data runs from menu to MenuItem to AddItem. Every class here is a plain getter and setter
 * holder with no logic. The nested classes are static, so a parser can create them directly
 * without an outer instance.
 */
package com.cydetec.decorationworkflow.commons.bean;

import java.util.List;

/**
 * Answer of menu/list: the tabs of the main screen. The list is stored as JSON in
 * UserPrefs.menus; each tab names its key, title, page url and icons, and may carry the entries
 * of its "add" popup (childs).
 */
public class MenuBean {

    /**
     * Null until set; the list keeps the order it was given in.
     */
    private List<MenuItem> menu;

    public List<MenuItem> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuItem> menu) {
        this.menu = menu;
    }

    public static class MenuItem {
        private String key;
        private String name;
        private String url;
        private String icon;
        /**
         * Icon for the selected state, alongside icon for the normal state.
         */
        private String selectIcon;
        /**
         * Null until set, so a tab without popup entries must be checked before anything iterates
         * over its entries.
         */
        private List<AddItem> childs;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSelectIcon() {
            return selectIcon;
        }

        public void setSelectIcon(String selectIcon) {
            this.selectIcon = selectIcon;
        }

        public List<AddItem> getChilds() {
            return childs;
        }

        public void setChilds(List<AddItem> childs) {
            this.childs = childs;
        }
    }

    /**
     * One entry of a title-bar popup: icon, name, the scheme it opens and its type
     * ("waterpressure" gets its own flow).
     */
    public static class AddItem {
        private String icon;
        private String name;
        /**
         * Spelled schema, and a bean parser fills it only from a field carrying this same name.
         */
        private String schema;
        /**
         * A plain string with no fixed set of values in this class, so any special case is matched
         * by exact text comparison.
         */
        private String type;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
