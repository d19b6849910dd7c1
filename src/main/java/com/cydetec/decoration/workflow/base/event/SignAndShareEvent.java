/*
 * Carries a string map holding a page's query parameters. The map instance is kept as given, so no
 * copy is made.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: sign-in-and-share parameters of a page (the whole URL query).
 */
public class SignAndShareEvent {
    private final Map<String, String> params;

    public SignAndShareEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
