/*
 * Reads and writes analytics data in view tags. A view can carry a string event id and a
 * JsonObject of extra parameters, and both are picked up when events are built for that view.
 */
package com.cydetec.sdk.analytics.utils;

import android.view.View;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.R;
import com.cydetec.sdk.analytics.internal.appstate.PageDataManager;
import com.google.gson.JsonObject;

/**
 * Tags views for analytics: an event id and extra parameters travel with the view's events.
 */
public class AnalyticsUtils {

    public static ScrollViewCollector getCollector(ScrollView scrollView) {
        return PageDataManager.getInstance().obtainScrollCollector(scrollView);
    }

    public static void setViewId(View view, CharSequence id) {
        if (view != null) {
            // A null id clears the tag. Any other text is stored as a String, which getViewId
            // requires.
            view.setTag(R.id.analytics_sdk_view_item_id, id == null ? null : id.toString());
        }
    }

    public static String getViewId(View view) {
        Object id = view == null ? null : view.getTag(R.id.analytics_sdk_view_item_id);
        return id instanceof String ? (String) id : null;
    }

    /** The view's extra parameters; created (empty) on first use so callers can add to it. */
    public static JsonObject getExtraParamObject(View view) {
        // The view must not be null here, unlike in the getters.
        Object extra = view.getTag(R.id.analytics_sdk_event_extra);
        if (extra instanceof JsonObject) {
            return (JsonObject) extra;
        }
        JsonObject object = new JsonObject();
        // The object is stored on the view, so later additions to the returned object reach the
        // view's next event.
        view.setTag(R.id.analytics_sdk_event_extra, object);
        return object;
    }

    /** The view's extra parameters, or null when none were set. */
    public static JsonObject getExtraParams(View view) {
        Object extra = view == null ? null : view.getTag(R.id.analytics_sdk_event_extra);
        // Anything other than a JsonObject in the tag reads as null.
        return extra instanceof JsonObject ? (JsonObject) extra : null;
    }
}
