/*
 * Implemented by the host app and called by the SDK. Both push formats get paired overloads for
 * interception, the notification tag and click handling, so the host makes the same decisions for
 * old and new pushes. Pass-through delivery and the sound and vibration switches exist only for
 * NewPushBean, since old pushes have no openType.
 */
package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

/**
 * The host's part in showing pushes: it may veto a notification, receives pass-through pushes,
 * picks sound, vibration and the notification tag, and handles clicks.
 */
public interface IPushSdkDependency {
    boolean onInterceptNotification(PushBean pushBean);

    boolean onInterceptNotification(NewPushBean newPushBean);

    void onReceivePassThroughPush(NewPushBean newPushBean);

    boolean getSoundSwitch(NewPushBean newPushBean);

    boolean getVibrationSwitch(NewPushBean newPushBean);

    void onRequirePermissions(Context context, String[] permissions);

    String getNotificationTag(PushBean pushBean);

    String getNotificationTag(NewPushBean newPushBean);

    void onPushNotificationClicked(PushBean pushBean);

    void onPushNotificationClicked(NewPushBean newPushBean);
}
