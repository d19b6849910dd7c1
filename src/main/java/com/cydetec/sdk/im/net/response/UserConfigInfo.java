/*
 * Holds per-user display settings: several flags, a UI type string, a list of menu entries and
 * message polling limits.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class UserConfigInfo {

    /**
     * 是否显示引导页
     */
    public boolean show_guide_page;

    /**
     * 是否展示用户头像下的文字
     */
    public boolean show_user_text_icon;

    /**
     * 是否展示用户右上角的角标
     */
    public boolean show_user_mark_icon;

    /**
     * 聊天列表页UI展示类型
     */
    public String dynamic_ui_flag;

    public List<Menu> menu_action;

    public static class Menu {
        public String action;
        public String text;
        public String icon;
        public boolean needMarkNew;
    }


    /**
     * Each Configuration in poll.windows allows at most count requests within a window whose
     * length is interval, per the field comments below.
     */
    public MsgPollInfo poll;

    public static class MsgPollInfo {
        public List<Configuration> windows;
    }

    public static class Configuration {
        /**
         * 窗口时间
         */
        public int interval;
        /**
         * 窗口内最大请求次数
         */
        public int count;
    }
}
