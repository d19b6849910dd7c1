/*
 * Sets the look of chat UI pages: one app theme for every page, and an inflated empty-list view
 * for two list types, with null returned for other types.
 */
package com.cydetec.decorationworkflow.utils.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.decorationworkflow.R;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiPageConfigDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatUiPageConfigDependency extends DefaultChatUiPageConfigDependency {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiPageConfigDependency, com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency
    public int getActivityThemeResId(Class cls) {
        // The cls argument is ignored, so every chat activity gets customChatUiTheme.
        return R.style.customChatUiTheme;
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiPageConfigDependency, com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency
    public View getNoDataView(Context context, ViewGroup parent, boolean attachToRoot, int type) {
        // attachToRoot is passed to PatchProxy as a Byte, 1 or 0, with Boolean.TYPE recording the
        // original primitive type.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, parent, new Byte(attachToRoot ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 8877, new Class[]{Context.class, ViewGroup.class, Boolean.TYPE, Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Only types 1 and 2 get the empty view; for any other type, for example 3, no view is
        // built and null is returned.
        if (type != 1 && type != 2) {
            return null;
        }
        // When attachToRoot is true, the view is added to parent and inflate returns parent itself
        // rather than the new child.
        return LayoutInflater.from(context).inflate(R.layout.app_view_conv_list_empty_view, parent, attachToRoot);
    }
}
