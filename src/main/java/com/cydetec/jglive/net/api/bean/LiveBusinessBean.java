/*
 * Plain data holder for a live session's business details: the anchor's profile, playback video
 * and status, cover and start timing, sharing info, a notice bullet config and per-feature
 * permissions. It has no behavior of its own. Nested beans mirror nested objects of the payload,
 * and each permission group carries a display flag.
 */
package com.cydetec.jglive.net.api.bean;

import java.util.List;

public class LiveBusinessBean {
    public String scene;
    public AnchorBean anchor;
    public String listSchema;
    public boolean isPublished;

    public String videoUrl;

    public int videoDuration;

    public int status;
    public String startTime;
    public String coverImageUrl;
    public long startedTimestamp;

    public PermissionsBean permissions;

    public String shareSchema;

    public ShareInfo shareInfo;

    public ConfigBean config;

    public static class ConfigBean {
        public String noticeBullet;
    }

    public static class AnchorBean {
        public String avatar;
        public String title;
        public String schema;
        public String subtitle;
        public String userId;
    }

    /**
     * Single statistic entry listed by StatisticsInfoBean: a key, display text, an icon and an
     * integer value.
     */
    public static class ItemsBean {
        public String key;
        public String text;
        public String icon;
        public int value;
    }

    public static class PermissionsBean {
        public ShareBean share;
        public BoothBean booth;
        public ProductsBean products;
        public ContactBean contact;
        public StatisticsInfoBean statisticsInfo;

        public static class StatisticsInfoBean {
            public boolean display;
            public List<ItemsBean> items;
        }

        public static class ContactBean {
            public boolean display;
            public String icon;
            public String text;
        }

        public static class ShareBean {
            /**
             * Defaults to false, so a freshly constructed share group reports itself as not
             * displayed.
             */
            public boolean display = false;
        }

        public static class BoothBean {
            /**
             * Unlike the other permission groups with a default, the booth starts out displayed.
             */
            public boolean display = true;
            public String icon;
            public String title;
            public String type;
        }

        public static class ProductsBean {
            /**
             * Defaults to not displayed, like share.
             */
            public boolean display = false;
            public String icon;
        }
    }

    public static class ShareInfo {
        public String title;
        public String description;
        public String schema;
        public String imageUrl;
        public List<String> shareChannel;
        public String shareType;
        /**
         * Typed as Object, so its structure is left to whatever code reads it.
         */
        public Object miniProgram;
    }

}
