/*
 * Carries a string map for a location request. The same map instance reaches subscribers, so
 * nothing is copied.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page asks for the current location (key "callback").
 */
public class LocationInfoEvent {
    private final Map<String, String> params;

    public LocationInfoEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
