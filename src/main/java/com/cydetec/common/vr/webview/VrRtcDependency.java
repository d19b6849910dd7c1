/*
 * Declares the services that the VR webview screens call on a host: opening a conversation,
 * registering, unregistering and loading unread counts, requesting login, RTC room and lifecycle
 * control, microphone and volume, business type changes and sending house cards. Asynchronous
 * results come back through RtcErrorCallback or RtcCallback. No implementation is shown, so the
 * order of calls and the threading depend on whoever implements it.
 */
package com.cydetec.common.vr.webview;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import java.util.List;

public interface VrRtcDependency {

    void enterConversation(Activity context, String name, String from);

    void registerConversationUnreadCountCallBack(ArrayMap<String, Object> compatDicRef);

    void unRegisterConversationUnreadCountCallBack(List<String> notifiCounts);

    void loadConversationUnreadCount(ArrayMap<String, Object> compatDicRef);

    void requestLogin(Activity activity, String liveDisConID, int i);

    void joinRtcRoom(int liveType, String roomId, int role, RtcErrorCallback errorCallback);

    void quitRoom(RtcErrorCallback errorCallback);

    void createRtcRoom(int liveType, String roomId, int role, RtcErrorCallback liveErrorCallback);

    void rtcOnResume();

    void rtcOnPause();

    void rtcOnDestory();

    /**
     * Returns message text for an RTC error code, so callers can show a code they received through
     * a callback.
     */
    String rtcMakeErrorMsg(int code);

    void setGlobalCallback(Context activity, RtcErrorCallback errorCallback);

    void getMicState(RtcErrorCallback errorCallback);

    void enableMic(boolean enable, RtcErrorCallback errorCallback);

    void setUserVoiceVolume(Activity context, int volume, RtcCallback errorCallback);


    void vrBusinessTypeChange(int businessType);

    void sendVRLiveHouseCardCommand(Activity activity, String houseId,String title,String cover,String url,boolean isFav);

    void sendVRCommonHouseCardCommand(Activity activity, String houseId,String title,String cover,String url,boolean isFav);


}
