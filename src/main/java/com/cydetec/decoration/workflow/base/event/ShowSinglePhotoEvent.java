/*
 * Carries a string map for a single-photo view. The map is passed through by reference, without a
 * copy.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page shows one photo (key "pic_url").
 */
public class ShowSinglePhotoEvent {
    private final Map<String, String> params;

    public ShowSinglePhotoEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
