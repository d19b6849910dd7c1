/*
 * One getter, whose value follows the page shown at the moment it is called.
 */
package com.cydetec.sdk.analytics.dependency;

/**
 * An activity that shows several pages in turn (a web container) gives the id of the page it
 * shows now; its enter/leave events are page events.
 */
public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}
