/*
 * Carries a string map for a scan request. The map is returned as the same instance it was given.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page asks for a QR-code scan (key "callback").
 */
public class QrCodeEvent {
    private final Map<String, String> params;

    public QrCodeEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
