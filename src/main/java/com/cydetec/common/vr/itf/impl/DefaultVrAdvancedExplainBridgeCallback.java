/*
 * Routes voice-over action URLs from the page to the host's VrExplainDependency and sends each
 * result back through callPage as a JSON object of code and value. doRtcActionUrl filters by host
 * and initialises the dependency lazily. It sends startAudioRecord through runWithAudio, while
 * other actions go straight to run. mRecording follows start, pause, exit and release, so that
 * onKeyDown and onPause can pause an active recording; onDestory shuts the media down.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's voice-over (explain) actions: URLs with host vrExplain, path the action, for example
 * .../vrExplain/startAudioRecord?token=t&classId=c. Each goes to the host's VrExplainDependency;
 * every result comes back as javascript:fn('{"code":..,"value":..}'), fn being the callAndBack
 * function or the URL's callback parameter. Recording first asks for the microphone permission;
 * back while recording pauses the recording instead of leaving.
 */
public class DefaultVrAdvancedExplainBridgeCallback extends AudioPermissionBridge implements VrExplainBridgeCallback {
    public static final String HOST = "vrExplain";
    /**
     * Request code under which the microphone permission result is matched back to this bridge.
     */
    public static final int REQUEST_RECORD_AUDIO = 9702;
    /**
     * Codes sent to the page when no dependency is set or the microphone is refused.
     */
    public static final int CODE_NO_DEPENDENCY = -1;
    public static final int CODE_NO_PERMISSION = -5;

    private VrExplainDependency mDependency;
    /**
     * Whether init and setLJVRAudioSDKCallback have run for the current dependency.
     */
    private boolean mInited;
    /**
     * True from startAudioRecord until a pause, exitMedia or release; it is set before the
     * dependency reports success.
     */
    private boolean mRecording;

    public DefaultVrAdvancedExplainBridgeCallback() {
        super(REQUEST_RECORD_AUDIO);
    }

    @Override
    public void setVrExplainDependency(VrExplainDependency dependency) {
        mDependency = dependency;
        // A new dependency needs its own init, so the flag is reset.
        mInited = false;
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String url, String functionName,
                                  VrRtcBridgeCallBack.RequestPermissionsCallback requestPermissionsCallback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The path needs at least two characters, e.g. "/x", so that the action after the slash is
        // not empty.
        if (!HOST.equals(uri.getHost()) || uri.getPath() == null || uri.getPath().length() < 2) {
            return false;
        }
        // Kept for later answers, including results that arrive asynchronously from the
        // dependency.
        mWebView = webView;
        String fn = answerFunction(functionName, uri);
        if (mDependency == null) {
            // Returning true here means the page still hears back when there is no dependency.
            answer(fn, CODE_NO_DEPENDENCY, "no explain dependency");
            return true;
        }
        // Init waits for an activity because it takes the application context, and it happens once
        // per dependency.
        if (!mInited && activity != null) {
            mInited = true;
            mDependency.init(activity.getApplicationContext());
            // General SDK events go to the page's onVrExplainEvent function rather than to any
            // single action's answer function.
            mDependency.setLJVRAudioSDKCallback(callback("onVrExplainEvent"));
        }
        String action = uri.getPath().substring(1);
        // Only recording needs the microphone; playback and file actions skip the permission
        // check.
        if ("startAudioRecord".equals(action)) {
            return runWithAudio(activity, uri, fn, requestPermissionsCallback);
        }
        return run(action, uri, fn);
    }

    @Override
    protected boolean run(String action, Uri uri, String fn) {
        // Absent parameters come back as null and are passed on unchanged.
        String token = uri.getQueryParameter("token");
        String url = uri.getQueryParameter("url");
        VrExplainDependency.ILJVRAudioSDKCallback cb = callback(fn);
        switch (action) {
            case "startAudioRecord":
                // Set before the dependency confirms, so a back key right after this call already
                // pauses the recording.
                mRecording = true;
                mDependency.startAudioRecord(token, uri.getQueryParameter("classId"), cb);
                return true;
            case "pauseAudioRecord":
                mRecording = false;
                mDependency.pauseAudioRecord(cb);
                return true;
            case "cutAudioRecord":
                // length goes through parseInt, so a missing or malformed value becomes 0.
                mDependency.cutAudioRecord(token, uri.getQueryParameter("classId"), parseInt(uri.getQueryParameter("length")), cb);
                return true;
            case "startPlay":
                mDependency.startPlay(token, url, parseInt(uri.getQueryParameter("length")), cb);
                return true;
            case "pauseAudioPlay":
                mDependency.pauseAudioPlay(cb);
                return true;
            case "getWave":
                mDependency.getWave(token, url, cb);
                return true;
            case "getAudioDuration":
                mDependency.getAudioDuration(token, url, cb);
                return true;
            case "deleteAudioFile":
                mDependency.deleteAudioFile(token, url, cb);
                return true;
            case "checkAudioRecord":
                mDependency.checkAudioRecord(token, url, cb);
                return true;
            case "stopMedia":
                mDependency.stopMedia(token, url, cb);
                return true;
            case "preparePublishAudioRecord":
                mDependency.preparePublishAudioRecord(url, cb);
                return true;
            case "downloadAudioRecord":
                mDependency.downloadAudioRecord(token, url, uri.getQueryParameter("ljOssApi"), cb);
                return true;
            case "publishAudioRecord":
                mDependency.publishAudioRecord(token, uri.getQueryParameter("ljOssApi"), uri.getQueryParameter("signId"), upload(fn));
                return true;
            case "uploadAudioRecord":
                mDependency.uploadAudioRecord(token, uri.getQueryParameter("ljOssApi"), uri.getQueryParameter("signId"), upload(fn));
                return true;
            case "exitMedia":
                mRecording = false;
                mDependency.exitMedia(cb);
                return true;
            case "release":
                mRecording = false;
                mDependency.release(cb);
                return true;
            default:
                // An unknown action returns false, so doRtcActionUrl reports the URL as unhandled
                // even though its host matched.
                return false;
        }
    }

    /**
     * Each action gets its own callback bound to its answer function, so overlapping actions each
     * answer their own page function.
     */
    private VrExplainDependency.ILJVRAudioSDKCallback callback(final String fn) {
        return new VrExplainDependency.ILJVRAudioSDKCallback() {
            @Override
            public void doCallback(int code, String value) {
                answer(fn, code, value);
            }
        };
    }

    /** Upload credentials are the host's; the upload's progress and result go to the page. */
    private VrUploadDependency upload(final String fn) {
        return new VrUploadDependency() {
            @Override
            public String getToken() {
                // Read on every call, so the host's current values are used at upload time.
                return InitSdk.sVrJsBridgeCallBack != null ? InitSdk.sVrJsBridgeCallBack.getToken() : "";
            }

            @Override
            public String getCookie() {
                return InitSdk.sVrJsBridgeCallBack != null ? InitSdk.sVrJsBridgeCallBack.getCookie() : "";
            }

            @Override
            public void onSuccess() {
                // Success is reported as code 0 with an empty value.
                answer(fn, 0, "");
            }

            @Override
            public void onError(int errorCode) {
                answer(fn, errorCode, "");
            }

            @Override
            public void doCallback(int code, String value) {
                answer(fn, code, value);
            }
        };
    }

    @Override
    protected void answerNoPermission(String fn) {
        answer(fn, CODE_NO_PERMISSION, "no record audio permission");
    }

    /**
     * A null value becomes "", e.g. answerNoPermission sends {"code":-5,"value":"no record audio
     * permission"}.
     */
    private void answer(String fn, int code, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("value", value == null ? "" : value);
        } catch (JSONException ignored) {
            // both values are plain
        }
        callPage(fn, json.toString());
    }

    @Override
    public boolean onKeyDown(WebView webView, int keyCode, KeyEvent event) {
        // Back during a recording pauses it and returns true, so the key counts as used.
        if (keyCode == KeyEvent.KEYCODE_BACK && mRecording && mDependency != null) {
            mRecording = false;
            mDependency.pauseAudioRecord(callback("onVrExplainEvent"));
            return true;
        }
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
        // Leaving the foreground pauses an active recording, and the result goes to
        // onVrExplainEvent.
        if (mRecording && mDependency != null) {
            mRecording = false;
            mDependency.pauseAudioRecord(callback("onVrExplainEvent"));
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
        // exitMedia runs only if init did, and with no callback because the page is going away.
        if (mDependency != null && mInited) {
            mDependency.exitMedia(null);
        }
        mRecording = false;
        // Without the WebView, later results from the dependency reach no page, since callPage
        // needs it.
        mWebView = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
