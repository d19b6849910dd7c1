/*
 * Carries a string map for a multi-photo view. The index arrives as a string and must be parsed by
 * the subscriber.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page shows several photos (keys "data", "index", "download_enable").
 */
public class ShowMultiPhotoEvent {
    private final Map<String, String> params;

    public ShowMultiPhotoEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
