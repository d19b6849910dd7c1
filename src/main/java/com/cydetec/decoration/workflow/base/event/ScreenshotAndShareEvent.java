/*
 * Carries a string map for a screenshot request. Even the share flag is a string that the
 * subscriber must interpret.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page asks for a screenshot, optionally shared (key "isShare").
 */
public class ScreenshotAndShareEvent {
    private final Map<String, String> params;

    public ScreenshotAndShareEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
