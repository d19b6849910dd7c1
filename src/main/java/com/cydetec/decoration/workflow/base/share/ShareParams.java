/*
 * Public fields holding share settings: text, type, schema, channel code strings, image URL and an
 * optional mini-program block.
 */
package com.cydetec.decoration.workflow.base.share;

import java.util.List;

public class ShareParams {
    public String title;
    public String description;
    public String shareType;
    public String schema;
    public List<String> shareChannel;
    public MiniProgram miniProgram;
    public String imageUrl;

    public static class MiniProgram {
        public String appId; //字段 小程序id
        public String originalId;
        public String path;
        public String webpageUrl; // 低版本微信打开的网页地址
        /**
         * Set to 0 unless assigned.
         */
        public int miniProgramType = 0;
    }
}
