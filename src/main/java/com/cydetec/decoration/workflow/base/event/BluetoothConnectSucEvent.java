/*
 * Carries a parameter map for a connect-success event. The map is stored and returned by
 * reference, not copied, and may be null.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: the water-pressure device connected (key "device", a BleDevice).
 */
public class BluetoothConnectSucEvent {
    private final Map<String, Object> params;

    public BluetoothConnectSucEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
