/*
 * Answers the chat UI's navigation requests by sending them to the app's own screens: chat detail
 * through the router, web pages and schemes through UrlRouter, and VR pages through
 * VrWebviewActivity, while profile requests are only logged. Every method first asks PatchProxy
 * whether a runtime replacement is installed in changeQuickRedirect and, if so, returns that
 * result without running its own body. ChatUiBusinessDependency hands out a new instance on each
 * request, so nothing is kept between calls.
 */
package com.cydetec.decorationworkflow.utils.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.cydetec.common.vr.webview.VrWebviewActivity;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatJumpActivityDependency extends DefaultChatJumpActivityDependency {
    /**
     * Null unless a runtime replacement is installed; each PatchProxy.proxy check below reads it
     * before the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency, com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency
    public void jumpToUserProfileActivity(Context context, String ucid, int userType) {
        // The int is boxed so it fits the Object[] argument list, and Integer.TYPE records its
        // primitive type for matching.
        if (PatchProxy.proxy(new Object[]{context, ucid, new Integer(userType)}, this, changeQuickRedirect, false, 8867, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No screen opens for a profile request; the call only writes an error-level log line with
        // the ucid and type.
        LogUtils.error("ChatJumpActivityDependencyImpl", "jumpToUserProfilePage: ucid: " + ucid + ", type: " + userType);
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency, com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency
    public void jumpToChatActivity(Context context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, this, changeQuickRedirect, false, 8868, new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // All keys in the bundle travel with the route to the chat detail page.
        Router.create("beikejinggong://decorate/chat/detail").with(bundle).navigate(context);
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency, com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency
    public void jumpToCommonWebActivity(Context context, String title, String url) {
        if (PatchProxy.proxy(new Object[]{context, title, url}, this, changeQuickRedirect, false, 8869, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default behaviour runs first, then UrlRouter opens the url.
        super.jumpToCommonWebActivity(context, title, url);
        UrlRouter.openUrl(context, url);
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency, com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency
    public void jumpToVRWebActivity(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 8870, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uri.decode turns percent escapes back into characters before launch, for example "a%2Fb"
        // becomes "a/b", so a url that arrives encoded opens as a plain address.
        VrWebviewActivity.startVrWebviewActivity(context, Uri.decode(url));
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatJumpActivityDependency, com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency
    public boolean jumpToSchemeActivity(Context context, String scheme) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, scheme}, this, changeQuickRedirect, false, 8871, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The scheme is opened here first; the value returned is whatever the default
        // implementation reports for the same scheme.
        UrlRouter.openUrl(context, scheme);
        return super.jumpToSchemeActivity(context, scheme);
    }
}
