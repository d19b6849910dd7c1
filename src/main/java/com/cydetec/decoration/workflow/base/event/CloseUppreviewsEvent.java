/*
 * Carries a string map for closing web screens. The map is stored and returned by reference,
 * without a copy.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: close the web screens above (key "url").
 */
public class CloseUppreviewsEvent {
    private final Map<String, String> params;

    public CloseUppreviewsEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
