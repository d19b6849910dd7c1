/*
 * Receives the old and new scroll height each time the scroll view scrolls.
 */
package com.cydetec.sdk.analytics.utils;

/** Follows how far a scroll view was scrolled on a page. */
public interface ScrollViewCollector {
    void onScrollChanged(int oldScrollHeight, int scrollHeight);
}
