/*
 * Carries out the page's voice-room actions through the host's VrRtcDependency and sends each JSON
 * answer back into the WebView. doRtcActionUrl filters by host, remembers the activity and
 * WebView, and picks the answer function. It sends room creation and joining through runWithAudio
 * from AudioPermissionBridge, and every other action straight to run. Entering a room also
 * registers a global error callback that calls the page's onRtcGlobalError; this happens once per
 * dependency and screen. The room and user ids of the last entry stay readable through the
 * getters, and pause, resume and destroy are passed on to the dependency.
 */
package com.cydetec.common.vr.itf.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;


import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.webview.RtcCallback;
import com.cydetec.common.vr.webview.RtcErrorCallback;
import com.cydetec.common.vr.webview.VrRtcDependency;


/**
 * The page's voice-room actions: URLs with host im_rtc (any scheme the screen accepts), path the
 * action, for example .../im_rtc/joinRoomWithIdentifier?identifier=u1&roomid=7&callback=onJoin.
 * They are carried out through the host's VrRtcDependency; each answer (the RTC module's JSON) goes
 * back as javascript:fn('json'), fn being the callAndBack function or the URL's callback parameter.
 * Entering a room first asks for the microphone permission.
 * Actions: createRoomWithIdentifier, joinRoomWithIdentifier (avlib_version, identifier, roomid),
 * quitRoom, enableMic (bEnable), getMicState, userVoiceVolumeCallback (intervalMs), makeErrorMsg (errno).
 */
public class DefaultVrRtcBridgeCallback extends AudioPermissionBridge implements VrRtcBridgeCallBack {
    public static final String HOST = "im_rtc";
    /**
     * Permission request code handed to AudioPermissionBridge; it differs from the 9703 the
     * recorder bridge uses.
     */
    public static final int REQUEST_RECORD_AUDIO = 9701;
    /**
     * Fixed JSON answers for a missing dependency (errno -1) and a refused microphone (errno -5);
     * the page receives them as its function's argument.
     */
    public static final String NO_DEPENDENCY = "{\"errno\":-1,\"info\":\"no rtc dependency\"}";
    public static final String NO_PERMISSION = "{\"errno\":-5,\"info\":\"no record audio permission\"}";

    private VrRtcDependency mDependency;
    private Activity mActivity;
    private int mRoomId;
    private String mUserId;
    /**
     * True once the global callback is registered with the current dependency. It is cleared by a
     * new dependency and by onDestory, so the next room entry registers it again.
     */
    private boolean mGlobalCallbackSet;

    public DefaultVrRtcBridgeCallback() {
        super(REQUEST_RECORD_AUDIO);
    }

    @Override
    public void setVrRtcDependency(VrRtcDependency dependency) {
        mDependency = dependency;
        mGlobalCallbackSet = false;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String url, String functionName,
                                  RequestPermissionsCallback requestPermissionsCallback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A null path names no action, so such URLs are declined.
        if (!HOST.equals(uri.getHost()) || uri.getPath() == null) {
            return false;
        }
        // Kept for ensureGlobalCallback and userVoiceVolumeCallback, which are reached through
        // run, possibly after the permission check completes.
        mActivity = activity;
        mWebView = webView;
        String fn = answerFunction(functionName, uri);
        // Without a dependency, every im_rtc URL is still claimed and answered with NO_DEPENDENCY.
        if (mDependency == null) {
            answer(fn, NO_DEPENDENCY);
            return true;
        }
        // Drops the leading slash, so /quitRoom becomes quitRoom. A path of only "/" gives an
        // empty action, which run declines.
        String action = uri.getPath().substring(1);
        if ("createRoomWithIdentifier".equals(action) || "joinRoomWithIdentifier".equals(action)) {
            // Room entry needs the microphone, so it passes the permission check first; a refusal
            // reaches answerNoPermission, which sends NO_PERMISSION.
            return runWithAudio(activity, uri, fn, requestPermissionsCallback);
        }
        return run(action, uri, fn);
    }

    @Override
    protected boolean run(String action, Uri uri, final String fn) {
        // Error JSON from the dependency goes to the same page function as the action's own
        // answer.
        RtcErrorCallback answer = new RtcErrorCallback() {
            @Override
            public void onError(String json) {
                answer(fn, json);
            }
        };
        switch (action) {
            case "createRoomWithIdentifier":
            case "joinRoomWithIdentifier": {
                // Registered before entering the room, so errors from the room reach
                // onRtcGlobalError.
                ensureGlobalCallback();
                String avlib = uri.getQueryParameter("avlib_version");
                // A missing avlib_version, or tencent_trtc, selects type 1; any other value, e.g.
                // "x", gives 0.
                int avlibType = TextUtils.isEmpty(avlib) || "tencent_trtc".equals(avlib) ? 1 : 0;
                mUserId = uri.getQueryParameter("identifier");
                mRoomId = parseInt(uri.getQueryParameter("roomid"));
                if ("createRoomWithIdentifier".equals(action)) {
                    mDependency.createRtcRoom(avlibType, mUserId, mRoomId, answer);
                } else {
                    mDependency.joinRtcRoom(avlibType, mUserId, mRoomId, answer);
                }
                return true;
            }
            case "quitRoom":
                mDependency.quitRoom(answer);
                return true;
            case "enableMic":
                // Only bEnable=false or bEnable=0 turns the microphone off. A missing parameter or
                // any other value, such as true or 1, enables it.
                mDependency.enableMic(!"false".equals(uri.getQueryParameter("bEnable"))
                        && !"0".equals(uri.getQueryParameter("bEnable")), answer);
                return true;
            case "getMicState":
                mDependency.getMicState(answer);
                return true;
            case "userVoiceVolumeCallback":
                // Each volume report the dependency delivers goes to the same fn.
                mDependency.setUserVoiceVolume(mActivity, parseInt(uri.getQueryParameter("intervalMs")), new RtcCallback() {
                    @Override
                    public void onBack(String json) {
                        answer(fn, json);
                    }
                });
                return true;
            case "makeErrorMsg":
                // Answered at once with the JSON the dependency builds for that error number.
                answer(fn, mDependency.rtcMakeErrorMsg(parseInt(uri.getQueryParameter("errno"))));
                return true;
            default:
                // false makes doRtcActionUrl decline the URL.
                return false;
        }
    }

    /** The module's global reports (errors in the room) go to the page's onRtcGlobalError. */
    private void ensureGlobalCallback() {
        // Skipped without an activity, and the flag stays false, so a later entry that has an
        // activity can still register.
        if (mGlobalCallbackSet || mActivity == null) {
            return;
        }
        mGlobalCallbackSet = true;
        mDependency.setGlobalCallback(mActivity, new RtcErrorCallback() {
            @Override
            public void onError(String json) {
                answer("onRtcGlobalError", json);
            }
        });
    }

    /**
     * A null JSON from the module is sent to the page as an empty string.
     */
    private void answer(String fn, String value) {
        callPage(fn, value == null ? "" : value);
    }

    @Override
    protected void answerNoPermission(String fn) {
        answer(fn, NO_PERMISSION);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        // Without a dependency, the lifecycle calls do nothing.
        if (mDependency != null) {
            mDependency.rtcOnPause();
        }
    }

    @Override
    public void onResume() {
        if (mDependency != null) {
            mDependency.rtcOnResume();
        }
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestory(Activity activity) {
        // After the module is told, the WebView and activity references are dropped and the flag
        // is cleared, so a new page registers the global callback again.
        if (mDependency != null) {
            mDependency.rtcOnDestory();
        }
        mWebView = null;
        mActivity = null;
        mGlobalCallbackSet = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
