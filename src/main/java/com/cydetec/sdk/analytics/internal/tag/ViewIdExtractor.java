/*
 * Describes a view for an event. It reads the view's analytics tags and walks up its parents to
 * build a path of class names and child indices.
 */
package com.cydetec.sdk.analytics.internal.tag;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.cydetec.sdk.analytics.R;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

/**
 * Identifies a view in events: its tagged id, its path in the view tree, the id of the element it
 * is associated with and its position in a list.
 */
public class ViewIdExtractor {
    /**
     * True when the RecyclerView class loads; any failure to load counts as absent.
     */
    public static final boolean RECYCLER_VIEW_AVAILABLE = classExists("androidx.recyclerview.widget.RecyclerView");

    public static class ViewIdInfo {
        public String mItemId;
        public String mXPath;
        public String mAssociatedId;
        /**
         * Stays -1 until an AdapterView ancestor gives a position.
         */
        public int mIndexInList = -1;
        public View mView;
    }

    public static ViewIdInfo extract(View view) {
        if (view == null) {
            return null;
        }
        ViewIdInfo info = new ViewIdInfo();
        info.mView = view;
        info.mItemId = AnalyticsUtils.getViewId(view);
        Object associated = view.getTag(R.id.analytics_sdk_view_associated_id);
        info.mAssociatedId = associated == null ? null : associated.toString();
        StringBuilder path = new StringBuilder();
        View current = view;
        // Walks from the leaf to the root and prepends each step. For example, a Button at child 2
        // of a LinearLayout at child 0 of the root FrameLayout gives
        // /FrameLayout[0]/LinearLayout[0]/Button[2]. The root's parent is not a ViewGroup, so the
        // root gets 0.
        while (current != null) {
            ViewParent parent = current.getParent();
            int index = parent instanceof ViewGroup ? ((ViewGroup) parent).indexOfChild(current) : 0;
            path.insert(0, "/" + current.getClass().getSimpleName() + "[" + index + "]");
            // Only the nearest AdapterView ancestor sets the position. It is the position of that
            // ancestor's direct child on this path.
            if (parent instanceof AdapterView && info.mIndexInList < 0) {
                info.mIndexInList = ((AdapterView<?>) parent).getPositionForView(current);
            }
            current = parent instanceof View ? (View) parent : null;
        }
        info.mXPath = path.toString();
        return info;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
