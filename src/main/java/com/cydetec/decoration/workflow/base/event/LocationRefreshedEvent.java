/*
 * Carries a string map announcing a location refresh. The map is stored by reference and may be
 * null.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: the location was refreshed (no keys).
 */
public class LocationRefreshedEvent {
    private final Map<String, String> params;

    public LocationRefreshedEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
