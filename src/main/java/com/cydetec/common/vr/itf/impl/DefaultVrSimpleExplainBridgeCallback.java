/*
 * Drives a simple voice recorder for the page through the host's VrExplainDependency and answers
 * each action with a JSON code. doRtcActionUrl claims vrSimpleRecorder URLs that name an action
 * and initialises the recorder once with the application context. It sends start through
 * AudioPermissionBridge's microphone check, while stop and cancel go straight to run. mRecording
 * tracks whether a started recording is live, so onPause can cancel it, and onDestory releases the
 * recorder only if it was initialised.
 */
package com.cydetec.common.vr.itf.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;


import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.itf.VrExplainBridgeCallback;


/**
 * The page's simple voice recorder: URLs with host vrSimpleRecorder and the actions /start?seconds=,
 * /stop?path= (stops and uploads the MP3), /cancel. Answers go back as javascript:fn('{"code":..}')
 * (0 success). It gets the first try at every callAndBack URL and declines any other host.
 */
public class DefaultVrSimpleExplainBridgeCallback extends AudioPermissionBridge implements VrExplainBridgeCallback {
    public static final String HOST = "vrSimpleRecorder";
    /**
     * Permission request code for this bridge; it differs from the RTC bridge's 9701.
     */
    public static final int REQUEST_RECORD_AUDIO = 9703;

    private VrExplainDependency mDependency;
    /**
     * Set on the first handled URL that comes with an activity. A new dependency resets it so that
     * dependency is initialised too, and onDestory resets it after release.
     */
    private boolean mInited;
    /**
     * True between a confirmed start and the next stop, cancel, start error or pause.
     */
    private boolean mRecording;

    public DefaultVrSimpleExplainBridgeCallback() {
        super(REQUEST_RECORD_AUDIO);
    }

    @Override
    public void setVrExplainDependency(VrExplainDependency dependency) {
        mDependency = dependency;
        mInited = false;
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String url, String functionName,
                                  VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A path shorter than two characters, such as just "/", names no action, so the URL is
        // declined.
        if (!HOST.equals(uri.getHost()) || uri.getPath() == null || uri.getPath().length() < 2) {
            return false;
        }
        mWebView = webView;
        String fn = answerFunction(functionName, uri);
        if (mDependency == null) {
            // Without a dependency the URL is still claimed and answered with {"code":-1}.
            answer(fn, -1);
            return true;
        }
        // Initialisation happens once, before the first action runs; without an activity it waits
        // for a later URL.
        if (!mInited && activity != null) {
            mInited = true;
            mDependency.initSimpleVrRecorder(activity.getApplicationContext());
        }
        String action = uri.getPath().substring(1);
        if ("start".equals(action)) {
            return runWithAudio(activity, uri, fn, requestPermissionsCallback);
        }
        return run(action, uri, fn);
    }

    @Override
    protected boolean run(String action, Uri uri, final String fn) {
        switch (action) {
            case "start": {
                // Default when seconds is missing or not a number; e.g. seconds=abc passes 60.
                int seconds = 60;
                try {
                    seconds = Integer.parseInt(uri.getQueryParameter("seconds"));
                } catch (Exception ignored) {
                    // no or bad value: one minute
                }
                mDependency.startSimpleRecorder(seconds, new VrExplainDependency.ILJVRSimpleRecorderStartCallback() {
                    @Override
                    public void onSuccess() {
                        // Set only after the dependency confirms the start, so a failed start
                        // leaves onPause nothing to cancel.
                        mRecording = true;
                        answer(fn, 0);
                    }

                    @Override
                    public void onError(int errorCode) {
                        mRecording = false;
                        answer(fn, errorCode);
                    }
                });
                return true;
            }
            case "stop":
                // Cleared before stopping, so a pause during the upload does not also cancel the
                // recorder.
                mRecording = false;
                // The upload reads the host's token and cookie from InitSdk when it asks for them,
                // and gets empty strings if no host callback is set.
                mDependency.stopSimpleRecorder(uri.getQueryParameter("path"), new VrUploadDependency() {
                    @Override
                    public String getToken() {
                        return InitSdk.sVrJsBridgeCallBack != null ? InitSdk.sVrJsBridgeCallBack.getToken() : "";
                    }

                    @Override
                    public String getCookie() {
                        return InitSdk.sVrJsBridgeCallBack != null ? InitSdk.sVrJsBridgeCallBack.getCookie() : "";
                    }

                    @Override
                    public void onSuccess() {
                        answer(fn, 0);
                    }

                    @Override
                    public void onError(int errorCode) {
                        answer(fn, errorCode);
                    }

                    @Override
                    public void doCallback(int code, String value) {
                        // Only the code reaches the page; value is not passed on.
                        answer(fn, code);
                    }
                });
                return true;
            case "cancel":
                mRecording = false;
                mDependency.cancelSimpleRecorder();
                // Cancel answers 0 at once, without waiting on the dependency.
                answer(fn, 0);
                return true;
            default:
                return false;
        }
    }

    private void answer(String fn, int code) {
        // Answers look like {"code":0}; a refused microphone, for example, gives {"code":-5}.
        callPage(fn, "{\"code\":" + code + "}");
    }

    @Override
    protected void answerNoPermission(String fn) {
        answer(fn, -5);
    }

    @Override
    public boolean onKeyDown(WebView webView, int keyCode, KeyEvent event) {
        // Returning false leaves every key, Back included, to the caller.
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels a live recording, and the page gets no answer for it.
        if (mRecording && mDependency != null) {
            mRecording = false;
            mDependency.cancelSimpleRecorder();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestory(Activity activity) {
        // Release happens only after init; clearing mInited means a later URL would initialise the
        // recorder again.
        if (mDependency != null && mInited) {
            mDependency.releaseSimpleRecorder();
            mInited = false;
        }
        mWebView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
