package com.cydetec.common.browser;

public final class R {

    public static final class layout {
        private layout() {
        }
        public static final int lib_cwb_webview = 2131493340;
        public static final int lib_cwb_with_titlebar_webview = 2131493341;
        public static final int lib_bwv_with_titlebar_webview = 2131493338;
        public static final int lib_bwv_with_floating_titlebar_webview = 2131493337;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int lib_cwb_back_normal = 2131231481;
        public static final int lib_cwb__close_normal = 2131231480;
        public static final int lib_cwb_divider_titlebar = 2131231484;
        public static final int lib_cwb_cwb_title = 2131231483;
        public static final int lib_cwb_bg_progressbar = 2131231482;
        public static final int icon_bwv_back_normal = 2131231371;
        public static final int vdivider_bwv_titlebar_rightbutton = 2131231637;
        public static final int icon_bwv_close_normal = 2131231373;
        public static final int icon_bwv_close_round = 2131231374;
        public static final int icon_bwv_back_round = 2131231372;
    }

    public static final class string {
        private string() {
        }
        public static final int app_name = 2131689545;
        public static final int lib_cwb_action_back = 2131690275;
        public static final int lib_cwb_action_close = 2131690276;
        public static final int lib_cwb_local_button = 2131690277;
    }

    public static final class dimen {
        private dimen() {
        }
        public static final int lib_cwb_title_bar_height = 2131165511;
        public static final int lib_cwb_right_button_size = 2131165510;
    }

    public static final class id {
        private id() {
        }
        public static final int lib_cwb_tv_back = 2131297105;
        public static final int lib_cwb_progressbar = 2131297104;
        public static final int lib_cwb_webview = 2131297106;
        public static final int title_bar = 2131297564;
        public static final int right_container = 2131297356;
        public static final int state_layout = 2131297487;
        public static final int btn_back = 2131296432;
        public static final int tv_title = 2131297830;
        public static final int divider_titlebar_bottom = 2131296756;
        public static final int btn_close = 2131296444;
    }

    public static final class color {
        private color() {
        }
        public static final int lib_cwb_title_bg = 2131100048;
        public static final int lib_cwb_color_progressbar = 2131100047;
    }

}
