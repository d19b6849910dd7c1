/*
 * Carries a parameter map for a reconnect event. The map is kept by reference and is never copied
 * or checked.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: the water-pressure device is reconnecting (key "device").
 */
public class BluetoothReconnectEvent {
    private final Map<String, Object> params;

    public BluetoothReconnectEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
