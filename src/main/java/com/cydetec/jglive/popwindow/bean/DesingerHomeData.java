/*
 * Plain data holder for a designer card: profile fields, tag strings, a follow flag, a
 * certification status code and a list of album cases.
 */
package com.cydetec.jglive.popwindow.bean;

import java.util.List;

public class DesingerHomeData {

    public String avatar;
    public String displayName;
    public String schema;
    public List<String> tags;
    public String designerUserId;
    /**
     * Follow state of the current user toward this designer.
     */
    public boolean isAttention;
    public List<AlbumCaseListBean> albumCaseList;
    // 认证状态
    public int certificationStatus;

    /**
     * One album case with a title, a link schema, a single image URL and a set of sized image
     * variants.
     */
    public static class AlbumCaseListBean {
        public String appSchema;
        public String imageUrl;

        public DisplayResourcesBean displayResources;
        public String title;

        /**
         * The same image offered in five sizes, each with its own URL and pixel width and height;
         * any size may be absent, and a null field means that size was not supplied.
         */
        public static class DisplayResourcesBean {


            public ExtraLargeBean extraLarge;
            public ExtraSmallBean extraSmall;
            public LargeBean large;
            public MediumBean medium;
            public SmallBean small;

            public static class ExtraSmallBean {
                public int height;
                public String url;
                public int width;
            }

            public static class SmallBean {
                public int height;
                public String url;
                public int width;
            }

            public static class MediumBean {
                public int height;
                public String url;
                public int width;
            }

            public static class LargeBean {
                public int height;
                public String url;
                public int width;
            }

            public static class ExtraLargeBean {
                public int height;
                public String url;
                public int width;
            }
        }
    }
}
