/*
 * Carries a parameter map for a dismiss event. The reference is kept as given, so later changes by
 * the poster remain visible.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: close the device chooser (no keys).
 */
public class BluetoothDialogDismissEvent {
    private final Map<String, Object> params;

    public BluetoothDialogDismissEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
