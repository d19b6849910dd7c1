/*
 * Carries a parameter map for an upload-success event. The map is stored and returned by reference
 * and may be null.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: the water-pressure data upload succeeded (no keys).
 */
public class WaterPressureDataUploadSucEvent {
    private final Map<String, Object> params;

    public WaterPressureDataUploadSucEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
