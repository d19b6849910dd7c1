/*
 * Carries a parameter map for a rescan event. The map is passed through unchanged by reference and
 * may be null.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: scan for devices again (no keys).
 */
public class BluetoothRescanEvent {
    private final Map<String, Object> params;

    public BluetoothRescanEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
