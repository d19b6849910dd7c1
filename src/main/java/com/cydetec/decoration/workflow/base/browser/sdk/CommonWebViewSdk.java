/*
 * Keeps the host app's WebSdkDependency in a static field so SDK code, such as the signing
 * utility, can fetch it from anywhere.
 */
package com.cydetec.decoration.workflow.base.browser.sdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonWebViewSdk {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static WebSdkDependency dependency;

    /**
     * The app hands over its dependency once at start, before any token check runs.
     */
    public static void init(WebSdkDependency webSdkDependency) {
        dependency = webSdkDependency;
    }

    public static WebSdkDependency getDependency() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6417, new Class[0], WebSdkDependency.class);
        if (proxyResult.isSupported) {
            return (WebSdkDependency) proxyResult.result;
        } else if (dependency == null) {
            // Fails fast when init was skipped, so callers such as
            // SignatureUtil.buildAuthorization throw instead of working without access keys.
            throw new IllegalStateException("CommonWebSdkDependency is null, please invoke CommonWebViewSdk.init(CommonWebSdkDependency dependency) first!");
        } else {
            return dependency;
        }
    }

}
