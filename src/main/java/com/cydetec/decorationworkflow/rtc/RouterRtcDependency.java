/*
 * Adapts the VR web view's RTC interface onto router requests. Each RTC method builds a request
 * from a fixed URI, attaches its arguments under literal string keys, and sends it with call().
 * Methods that take a callback wrap the caller's RtcErrorCallback or RtcCallback in an
 * IRouterCallback that passes the routed string through. That string is dropped when the caller's
 * callback is null. setGlobalCallback must send the context before it registers the error
 * callback, and the method makes the two calls in that order.
 */
package com.cydetec.decorationworkflow.rtc;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.cydetec.common.vr.webview.RtcCallback;
import com.cydetec.common.vr.webview.RtcErrorCallback;
import com.cydetec.common.vr.webview.VrRtcDependency;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;

import java.util.List;

/**
 * Forwards the VR RTC calls to the IM RTC module through router URIs.
 */
public class RouterRtcDependency implements VrRtcDependency {

    private final ArrayMap<String, IRouterCallback> callbacks = new ArrayMap<>();

    /**
     * Lifecycle notifications carry no payload, so only the URI path tells the receiver which
     * event happened.
     */
    @Override
    public void rtcOnPause() {
        Router.create("beikesteward://im_rtc/onPause").call();
    }

    @Override
    public void rtcOnResume() {
        Router.create("beikesteward://im_rtc/onResume").call();
    }

    @Override
    public void rtcOnDestory() {
        Router.create("beikesteward://im_rtc/onDestory").call();
    }

    @Override
    public void setGlobalCallback(Context context, RtcErrorCallback errorCallback) {
        // The context goes out through its own route first, so the receiver already has it when
        // the second call registers the global error callback.
        Router.create("beikesteward://im_rtc/initApp1")
                .with("context", context)
                .call();

        Router.create("beikesteward://im_rtc/setGlobalCallback")
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        // A null errorCallback is accepted here. The routed string is then thrown
                        // away instead of causing a NullPointerException.
                        if (errorCallback != null) {
                            errorCallback.onError(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public String rtcMakeErrorMsg(int error) {
        // Returns whatever call() yields, cast to String. A null result passes through as null,
        // while a result that is not a String throws ClassCastException.
        return (String) Router.create("beikesteward://im_rtc/makeErrorMsg")
                .with("errno", error)
                .call();
    }

    @Override
    public void createRtcRoom(int avlibType, String identifier, int roomId,
                              RtcErrorCallback errorCallback) {
        // Only avlibType 1 picks a library, which is sent as tencent_trtc. Any other value, for
        // example 0 or 2, sends null under avlib_version. The room id is sent as an int under
        // roomid.
        Router.create("beikesteward://im_rtc/createRoomWithIdentifier")
                .with("avlib_version", avlibType == 1 ? "tencent_trtc" : null)
                .with("identifier", identifier)
                .with("roomid", roomId)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        if (errorCallback != null) {
                            errorCallback.onError(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public void joinRtcRoom(int avlibType, String identifier, int roomId,
                            RtcErrorCallback errorCallback) {
        // Sends the same payload as createRtcRoom, with the same avlibType mapping. Only the route
        // path differs, so a change to the keys or the mapping in one method needs the same change
        // in the other.
        Router.create("beikesteward://im_rtc/joinRoomWithIdentifier")
                .with("avlib_version", avlibType == 1 ? "tencent_trtc" : null)
                .with("identifier", identifier)
                .with("roomid", roomId)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        if (errorCallback != null) {
                            errorCallback.onError(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public void getMicState(RtcErrorCallback errorCallback) {
        // Whatever the router reports about the microphone arrives through errorCallback.onError,
        // because that is the only callback this method accepts.
        Router.create("beikesteward://im_rtc/getMicState")
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        if (errorCallback != null) {
                            errorCallback.onError(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public void enableMic(boolean bEnable, RtcErrorCallback errorCallback) {
        // Key names such as bEnable are passed as literal strings, so the compiler cannot check
        // them against what the receiving route reads.
        Router.create("beikesteward://im_rtc/enableMic")
                .with("bEnable", bEnable)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        if (errorCallback != null) {
                            errorCallback.onError(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public void quitRoom(RtcErrorCallback errorCallback) {
        // Only the callback is sent, with no room id, so this request does not say which room to
        // leave.
        Router.create("beikesteward://im_rtc/quitRoom")
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        if (errorCallback != null) {
                            errorCallback.onError(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public void setUserVoiceVolume(Activity activity, int msInterval, RtcCallback rtcCallback) {
        // Asks for periodic volume reports, with msInterval sent as intervalMs. Each routed string
        // goes to rtcCallback.onBack rather than to an error callback. A null rtcCallback makes
        // the reports be silently ignored.
        Router.create("beikesteward://im_rtc/userVoiceVolumeCallback")
                .with("intervalMs", msInterval)
                .with("callback", new IRouterCallback() {
                    @Override
                    public void callback(String arg) {
                        if (rtcCallback != null) {
                            rtcCallback.onBack(arg);
                        }
                    }
                })
                .call();
    }

    @Override
    public void loadConversationUnreadCount(ArrayMap<String, Object> map) {

    }

    @Override
    public void registerConversationUnreadCountCallBack(ArrayMap<String, Object> map) {

    }

    @Override
    public void unRegisterConversationUnreadCountCallBack(List<String> imGid) {

    }

    @Override
    public void vrBusinessTypeChange(int imvrContextType) {

    }

    @Override
    public void enterConversation(Activity activity, String imUid, String imGid) {

    }

    @Override
    public void requestLogin(Activity activity, String cardGuestName,
                             int cardBusinessType) {

    }

    @Override
    public void sendVRCommonHouseCardCommand(Activity activity, String cardIntention,
                                             String cardHouseInfo,
                                             String cardHouseSubscribe, String cardGuestName,
                                             boolean cardDelegate) {

    }

    @Override
    public void sendVRLiveHouseCardCommand(Activity activity, String cardIntention,
                                           String cardHouseInfo, String cardHouseSubscribe,
                                           String cardGuestName, boolean cardDelegate) {

    }
}
