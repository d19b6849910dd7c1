/*
 * Carries a string map holding script for the web page. The instance is passed through unchanged
 * by reference.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: JavaScript for the open web page to run (key "js").
 */
public class EvaluateJSEvent {
    private final Map<String, String> params;

    public EvaluateJSEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
