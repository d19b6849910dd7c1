/*
 * Carries a parameter map for a connecting event. Whatever map the poster passes, null included,
 * is handed back as the same instance.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: connecting to the water-pressure device (no keys).
 */
public class BluetoothConnectingEvent {
    private final Map<String, Object> params;

    public BluetoothConnectingEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
