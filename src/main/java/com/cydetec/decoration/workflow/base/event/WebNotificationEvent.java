/*
 * Carries a string map for a web notification. The same map instance reaches every subscriber,
 * unchanged.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a notification for web pages (keys "name", "message", "callback").
 */
public class WebNotificationEvent {
    private final Map<String, String> params;

    public WebNotificationEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
