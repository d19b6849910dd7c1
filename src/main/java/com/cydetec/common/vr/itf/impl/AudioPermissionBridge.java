/*
 * Base for page bridges that gate an action on RECORD_AUDIO. runWithAudio either runs the action
 * at once or parks its URI and answer function and asks for the permission.
 * onRequestPermissionsResult later matches the request code, clears the parked pair, and then runs
 * or refuses the action. Subclasses supply run and answerNoPermission and set mWebView, which
 * callPage needs.
 */
package com.cydetec.common.vr.itf.impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;

import org.json.JSONObject;

/**
 * What the page bridges whose actions need the microphone share: the page they answer, the
 * record-audio request, and the action held back until that request's result.
 */
abstract class AudioPermissionBridge {
    /**
     * Separates this bridge's permission results from those of other bridges on the same screen.
     */
    private final int mRequestCode;
    protected WebView mWebView;
    /**
     * Only one action waits at a time; a second request before the result arrives replaces it.
     */
    private Uri mPendingUri;
    private String mPendingFunction;

    AudioPermissionBridge(int requestCode) {
        mRequestCode = requestCode;
    }

    /** Carries out the URL's action (its path without the slash), answering the page's fn. */
    protected abstract boolean run(String action, Uri uri, String fn);

    /** Answers fn that the microphone may not be used. */
    protected abstract void answerNoPermission(String fn);

    /** The function the page is answered with: the bridge's own, else the URL's callback. */
    protected static String answerFunction(String functionName, Uri uri) {
        // For example, a null functionName with ...?callback=cb answers cb.
        return !TextUtils.isEmpty(functionName) ? functionName : uri.getQueryParameter("callback");
    }

    /**
     * Runs the action, or first asks for the record-audio permission when the activity lacks it
     * (answering no permission when there is no way to ask).
     */
    protected boolean runWithAudio(Activity activity, Uri uri, String fn,
                                   VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        // With no activity the check is skipped and the action runs directly.
        if (activity != null
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (requestPermissionsCallback == null) {
                answerNoPermission(fn);
            } else {
                mPendingUri = uri;
                mPendingFunction = fn;
                requestPermissionsCallback.doReqPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, mRequestCode);
            }
            // Returns true either way, because the URL is consumed even when its action only
            // waits.
            return true;
        }
        // The leading slash is dropped, so path "/getWave" becomes action "getWave".
        return run(uri.getPath().substring(1), uri, fn);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mPendingUri == null) {
            return;
        }
        Uri uri = mPendingUri;
        String fn = mPendingFunction;
        // Cleared before running, so a repeated result for the same code does nothing.
        mPendingUri = null;
        mPendingFunction = null;
        // Only the first result is read, matching the single permission that was requested.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            run(uri.getPath().substring(1), uri, fn);
        } else {
            answerNoPermission(fn);
        }
    }

    /** javascript:fn('value') on the page, when there are both. */
    protected void callPage(String fn, String value) {
        if (mWebView != null && !TextUtils.isEmpty(fn)) {
            // JSONObject.quote turns value into a quoted, escaped JS string literal, so a"b
            // becomes "a\"b".
            mWebView.loadUrl("javascript:" + fn + "(" + JSONObject.quote(value) + ")");
        }
    }

    protected static int parseInt(String value) {
        try {
            // Null, blank or malformed text gives 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
