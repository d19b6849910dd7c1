package com.cydetec.common.hotfix;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f0049;
        private string() {}
    }
}
