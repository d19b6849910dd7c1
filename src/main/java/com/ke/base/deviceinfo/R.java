package com.ke.base.deviceinfo;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689545;
        public static final int permission_cancel = 2131690352;
        public static final int permission_message_permission_failed = 2131690353;
        public static final int permission_message_permission_rationale = 2131690354;
        public static final int permission_resume = 2131690356;
        public static final int permission_setting = 2131690357;
        public static final int permission_title_permission_failed = 2131690359;
        public static final int permission_title_permission_rationale = 2131690360;
    }

    public static final class style {
        private style() {
        }

        public static final int permission_PermissionActivity = 2131755590;
    }

}
