package com.cydetec.sdk.analytics;

public final class R {

    public static final class string {

        private string() {

        }

        public static final int app_name = 0x7f0f0049;

    }

    public static final class id {

        private id() {

        }

        public static final int analytics_sdk_event_extra = 0x7f09003d;
        public static final int analytics_sdk_tracker_frame_layout = 0x7f09003e;
        public static final int analytics_sdk_view_associated_id = 0x7f09003f;
        public static final int analytics_sdk_view_item_id = 0x7f090040;

    }
}
