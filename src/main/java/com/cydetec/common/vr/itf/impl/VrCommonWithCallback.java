/*
 * Serves a web page's native bridge: doRtcActionUrl matches the path of a request URI and answers
 * by loading a "javascript:name('value')" URL into the WebView, where name is the function name
 * passed with that request. The WebView, function name and permission callback from the latest
 * call are kept in fields and shared with the other methods, so onRequestPermissionsResult and the
 * lifecycle hooks reply through whatever the last request stored. Lifecycle hooks forward their
 * event name to a JavaScript state callback, which exists only after a "/webViewState" request has
 * registered one. Every method first offers its arguments to PatchProxy and returns early when a
 * patch handles the call.
 */
package com.cydetec.common.vr.itf.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.common.vr.itf.BaseVrBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.util.LoggerToHaiShen;
import com.cydetec.common.vr.util.MemoryUtils;
import com.cydetec.common.vr.util.ScreenUtil;
import com.cydetec.common.vr.util.StatusUtil;
import com.cydetec.common.vr.util.VoiceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VrCommonWithCallback implements BaseVrBridgeCallback {

    /**
     * Each method passes this to PatchProxy together with a fixed numeric id and returns at once
     * when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WebView mWebview;
    /**
     * JavaScript function registered by "/webViewState"; it stays null until then, and while it is
     * null or empty onStateChange sends nothing.
     */
    private String stateCallBack;
    /**
     * Function name from the most recent doRtcActionUrl call, which onRequestPermissionsResult
     * reuses for its reply.
     */
    private String mFunctionName;
    private VrRtcBridgeCallBack.RequestPermissionsCallback mPermissionCallback;

    /**
     * activity生命周期方法
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onStateChange("onStart");
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onStateChange("onStop");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5764, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onStateChange("onPause");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onStateChange("onResume");
    }

    /**
     * fragment生命周期方法
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onStateChange("onDestroyView");
    }
    
    @Override
    public void onDestory(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5767, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The string sent is "onDestory", spelled as in the method name, so page code must match
        // that spelling.
        onStateChange("onDestory");
    }

    /**
     * activity回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5768, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the event name reaches the page; requestCode, resultCode and data are not
        // forwarded.
        onStateChange("onActivityResult");
    }

    /**
     * js回调
     */
    private void onStateChange(String state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 5769, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both checks are needed because the WebView comes from the last doRtcActionUrl call and
        // the callback from "/webViewState". With callback "onState", a pause yields
        // javascript:onState('onPause').
        if (mWebview != null && !TextUtils.isEmpty(stateCallBack)) {
            mWebview.loadUrl("javascript:" + stateCallBack + "('" + state + "')");
        }
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String uri, String functionName, VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, webView, uri, functionName, requestPermissionsCallback}, this, changeQuickRedirect, false, 5770, new Class[]{Activity.class, WebView.class, String.class, String.class, VrRtcBridgeCallBack.RequestPermissionsCallback.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Uri parsed = Uri.parse(uri);
        if (parsed == null) {
            return false;
        }
        // A null activity returns false before any field is touched, so the previously stored
        // WebView and function name stay in place.
        if (activity == null) {
            return false;
        }
        // These fields are overwritten before the path is checked, so even an unmatched path that
        // returns false replaces the WebView and function name that later replies use.
        this.mFunctionName = functionName;
        this.mWebview = webView;
        this.mPermissionCallback = requestPermissionsCallback;
        if (TextUtils.equals("/webViewState", parsed.getPath())) {
            // Registers the state callback without sending anything now; a later registration
            // replaces this one.
            this.stateCallBack = this.mFunctionName;
            return true;
        }
        if (TextUtils.equals("/memoryTotal", parsed.getPath())) {
            if (this.mWebview != null) {
                // The value is inserted as text between single quotes, so the page receives a
                // string rather than a number.
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + MemoryUtils.getSystemTotalMemorySize(activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/memoryNow", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + MemoryUtils.getSystemAvailableMemorySize(activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/statusBarHeight", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + StatusUtil.getStatusBarHeight(activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/isPortrait", parsed.getPath())) {
            if (this.mWebview != null) {
                // The boolean is sent as '1' for portrait and '0' otherwise.
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + (ScreenUtil.isPortrait(activity) ? 1 : 0) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getVoiceMaxVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                // The volume paths differ only in the index passed to VoiceUtils: voice 0, system
                // 1, ring 2, music 3, alarm 4. Each Max path pairs with its current-volume path on
                // the same index.
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getMaxVolume(0, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getVoiceVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getVolume(0, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getSystemMaxVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getMaxVolume(1, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getSystemVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getVolume(1, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getRingMaxVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getMaxVolume(2, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getRingVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getVolume(2, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getMusicMaxVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getMaxVolume(3, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getMusicVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getVolume(3, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getAlarmMaxVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getMaxVolume(4, activity) + "')");
            }
            return true;
        }
        if (TextUtils.equals("/getAlarmVolume", parsed.getPath())) {
            if (this.mWebview != null) {
                this.mWebview.loadUrl("javascript:" + this.mFunctionName + "('" + VoiceUtils.getVolume(4, activity) + "')");
            }
            return true;
        }
        //上报数据
        if (TextUtils.equals("/uploadDataToNative", parsed.getPath())) {
            // Missing or empty query parameters become "", so the upload always receives non-null
            // strings.
            String msg = parsed.getQueryParameter("msg");
            if (TextUtils.isEmpty(msg)) {
                msg = "";
            }
            String info = parsed.getQueryParameter("info");
            if (TextUtils.isEmpty(info)) {
                info = "";
            }
            // 日志上报
            LoggerToHaiShen.upload("onRenderOutOfMemory", "VrWebviewActivity", msg, info);
            if (mWebview != null) {
                // Unlike the other branches, this reply also checks the function name, and sends
                // '1' as an acknowledgement only when one is set.
                if (!TextUtils.isEmpty(mFunctionName)) {
                    mWebview.loadUrl("javascript:" + mFunctionName + "('" + "1" + "')");
                }
            }
            return true;
        }
        // False signals that no path matched; the fields assigned above remain changed.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 5771, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Only request code 99 is answered; other codes are ignored.
        if (requestCode == 99) {
            // The reply is '1' only when grantResults[0] is 0 (PERMISSION_GRANTED). A null or
            // empty array, -1 (PERMISSION_DENIED) or any other first value yields '0'. The reply
            // goes to mFunctionName from the latest doRtcActionUrl call, not necessarily the
            // request that asked for permission.
            if (grantResults == null || (grantResults.length != 0 && (grantResults.length <= 0 || grantResults[0] != -1))) {
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                    if (mWebview != null) {
                        mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
                    }
                } else if (mWebview != null) {
                    mWebview.loadUrl("javascript:" + mFunctionName + "('1')");
                }
            } else if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
            }
        }
    }
}
