/*
 * Carries a parameter map for a pressure event. The values are Objects, so subscribers must cast
 * each one themselves.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a pressure reading (keys "pressure", "time", "type").
 */
public class BluetoothShowPressureEvent {
    private final Map<String, Object> params;

    public BluetoothShowPressureEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
