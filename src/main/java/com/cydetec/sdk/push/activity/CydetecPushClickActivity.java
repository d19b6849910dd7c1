/*
 * Reads up to two push objects from the launching Intent and checks each extra's type before
 * casting. When at least one is present, it posts a single NotificationClickedEvent holding both,
 * either of which may be null. It finishes whether or not anything was posted.
 */
package com.cydetec.sdk.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.event.NotificationClickedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Target of a push notification's tap: hands the push it carries to PushEventListener as a
 * NotificationClickedEvent and closes at once (no screen of its own).
 */
public class CydetecPushClickActivity extends Activity {
    public static final String EXTRA_PUSH_DATA = "extra_push_data";
    public static final String EXTRA_NEW_PUSH_DATA = "extra_new_push_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PushBean pushBean = null;
        NewPushBean newPushBean = null;
        if (intent != null) {
            // instanceof skips an extra that is missing or of another type, which would otherwise
            // throw ClassCastException.
            if (intent.getSerializableExtra(EXTRA_PUSH_DATA) instanceof PushBean) {
                pushBean = (PushBean) intent.getSerializableExtra(EXTRA_PUSH_DATA);
            }
            if (intent.getSerializableExtra(EXTRA_NEW_PUSH_DATA) instanceof NewPushBean) {
                newPushBean = (NewPushBean) intent.getSerializableExtra(EXTRA_NEW_PUSH_DATA);
            }
        }
        if (pushBean != null || newPushBean != null) {
            EventBus.getDefault().post(new NotificationClickedEvent(pushBean, newPushBean));
        }
        // Reached on every path, so the activity never stays open, even with no extras or wrong
        // ones.
        finish();
    }
}
