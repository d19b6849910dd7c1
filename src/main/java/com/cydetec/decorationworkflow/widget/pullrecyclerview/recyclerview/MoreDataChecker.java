/*
 * Reports whether another page exists, deciding the adapter's extra slot and load trigger.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

public interface MoreDataChecker {
    public boolean hasMore();
}
