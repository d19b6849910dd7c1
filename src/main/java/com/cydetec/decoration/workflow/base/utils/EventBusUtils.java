/*
 * Wraps the default greenrobot EventBus. register checks isRegistered first, so registering the
 * same subscriber twice does nothing instead of throwing EventBusException.
 */
package com.cydetec.decoration.workflow.base.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void register(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        EventBus.getDefault().register(subscriber);
    }


    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }


    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
