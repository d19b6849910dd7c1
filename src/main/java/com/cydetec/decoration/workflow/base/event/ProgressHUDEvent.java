/*
 * Carries a string map for hiding the progress indicator. The map is kept by reference, null
 * allowed.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: hide the progress indicator of the web screen (no keys).
 */
public class ProgressHUDEvent {
    private final Map<String, String> params;

    public ProgressHUDEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
