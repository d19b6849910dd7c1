/*
 * Carries a parameter map for a scan-result event. The same map instance the poster built, null
 * included, is returned to subscribers.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: devices found by the scan, to choose from (key "list", List of BleDevice).
 */
public class BluetoothDialogEvent {
    private final Map<String, Object> params;

    public BluetoothDialogEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
