/*
 * Default page styling: keeps the manifest's themes and adds no empty-list view.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;

/**
 * Keeps the manifest's themes and shows nothing for empty lists.
 */
public class DefaultChatUiPageConfigDependency implements IChatUiPageConfigDependency {
    @Override
    public int getActivityThemeResId(Class cls) {
        return 0;
    }

    @Override
    public View getNoDataView(Context context, ViewGroup parent, boolean attachToRoot, int type) {
        // Returning null means ConvListFragment adds nothing to its empty container, so an empty
        // list shows a blank area.
        return null;
    }
}
