package com.cydetec.xlog;

public final class R {

    public static final class string {
        private string() {
        }

        public final static int app_name = 2131689545;

    }

}
