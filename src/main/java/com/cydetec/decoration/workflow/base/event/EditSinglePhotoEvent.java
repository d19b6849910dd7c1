/*
 * Carries a string map for the photo tag editor. Every value, including the tag lists, arrives as
 * a string that the subscriber must parse itself.
 */
package com.cydetec.decoration.workflow.base.event;

import java.util.Map;

/**
 * EventBus payload: a page opens the photo tag editor (keys "pic_url", "cancelcallback", "page1_title", "page1_subTitle", "page1_roomtags", "page1_quicktags", "page2_quicktags").
 */
public class EditSinglePhotoEvent {
    private final Map<String, String> params;

    public EditSinglePhotoEvent(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
