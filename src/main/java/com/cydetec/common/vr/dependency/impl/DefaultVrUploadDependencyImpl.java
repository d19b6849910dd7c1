/*
 * Supplies upload credentials and reports upload results for a VR upload. getToken and getCookie
 * read from the JS bridge callback held in InitSdk and return an empty string while none is
 * registered. onSuccess and onError both funnel into doCallback with an empty message. Each method
 * first offers the call to PatchProxy and returns the patched result when the proxy reports it
 * handled it.
 */
package com.cydetec.common.vr.dependency.impl;

import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.common.vr.init.InitSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class DefaultVrUploadDependencyImpl implements VrUploadDependency {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5562, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return InitSdk.sVrJsBridgeCallBack != null ? InitSdk.sVrJsBridgeCallBack.getToken() : "";
    }

    @Override
    public String getCookie() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5563, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return InitSdk.sVrJsBridgeCallBack != null ? InitSdk.sVrJsBridgeCallBack.getCookie() : "";
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5564, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Success goes through the same doCallback path as errors, reported with code 1.
        doCallback(1, "");
    }

    @Override
    public void onError(int errCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 5565, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        doCallback(errCode, "");
    }
}
