/*
 * The callback the pagination adapter invokes to show loading when the next page is requested.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview;

public interface LoadingIndicator {

    void startLoading();

}
