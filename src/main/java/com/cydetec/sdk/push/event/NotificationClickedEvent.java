/*
 * Plain event object for a clicked push. The constructor stores both references as given, so a
 * subscriber must null-check each field to learn which push format was clicked.
 */
package com.cydetec.sdk.push.event;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

/**
 * Posted on the default EventBus when the user taps a push notification; one of the two beans is
 * set, the one the notification was built from.
 */
public class NotificationClickedEvent {
    public PushBean pushBean;
    public NewPushBean newPushBean;

    public NotificationClickedEvent(PushBean pushBean, NewPushBean newPushBean) {
        this.pushBean = pushBean;
        this.newPushBean = newPushBean;
    }
}
