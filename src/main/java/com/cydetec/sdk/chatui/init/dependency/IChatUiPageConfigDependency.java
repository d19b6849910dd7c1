/*
 * Contract for the chat UI's page styling.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Look of the chat UI's pages.
 */
public interface IChatUiPageConfigDependency {
    /**
     * Values for getNoDataView's type argument. ConvListFragment passes NO_DATA_TYPE_CONV_LIST
     * with attachToRoot false and then adds the returned view itself.
     */
    int NO_DATA_TYPE_CONV_LIST = 1;
    int NO_DATA_TYPE_MSG_LIST = 2;

    /**
     * @return a theme for the chat UI activity class, or 0 to keep the manifest's
     */
    int getActivityThemeResId(Class cls);

    /**
     * @return the view shown when a list of the given type is empty, or null for none
     */
    View getNoDataView(Context context, ViewGroup parent, boolean attachToRoot, int type);
}
