/*
 * Carries a parameter map for a parameters request. The map is kept by reference and may be null,
 * since the constructor does not check it.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: the test parameters are needed from the page (no keys).
 */
public class GetWaterPressureParamsEvent {
    private final Map<String, Object> params;

    public GetWaterPressureParamsEvent(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
