/*
 * Implements StringCallback for a page's native requests; onResult forwards every string to
 * sendSms. sendSms prefers the live activity, falls back to the application context, and shows a
 * toast when no SMS app can handle the intent.
 */
package com.cydetec.decoration.workflow.base.tracking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.view2.StringCallback;

import java.lang.ref.WeakReference;

/**
 * Native actions a web page asks for on behalf of its activity: here, opening the SMS app with a
 * prepared text. Holds the activity weakly.
 */
public class ActivityContext implements StringCallback {
    /**
     * The weak reference lets a finished activity be collected even while a page still holds this
     * object.
     */
    private final WeakReference<Activity> activityRef;

    public ActivityContext(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** A string result handed back by a native action; SMS text is the only kind there is. */
    @Override
    public void onResult(String string) {
        sendSms(string);
    }

    /** Opens the SMS app with the given body and no recipient. */
    @Override
    public void sendSms(String smsText) {
        Activity activity = activityRef.get();
        // Once the activity is gone, the application context is used. With neither available,
        // nothing happens.
        Context context = activity != null ? activity : AppHolder.getContext();
        if (context == null) {
            return;
        }
        // "smsto:" with no number opens a compose screen and leaves the recipient to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // A null text becomes an empty body rather than a null extra.
        intent.putExtra("sms_body", smsText == null ? "" : smsText);
        if (activity == null) {
            // Android requires this flag when starting an activity from a non-activity context;
            // without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast("没有可用的短信应用");
        }
    }
}
