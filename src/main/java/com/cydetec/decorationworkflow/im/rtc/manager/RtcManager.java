/*
 * Keeps one process-wide voice-room session in static fields and drives it through TRTCManager.
 * enterRoom needs both a Context (initApp1) and an RtcParam (setRtcIMParam), which may arrive in
 * either order. Whichever arrives second re-initialises TRTCManager with the right debug flag.
 * sState goes IDLE→CONNECTING on entry, then to ESTABLISHED or back to IDLE in
 * RoomListener.onEnterRoom. It returns to IDLE on quitRoom, onDestory, or an exit pushed by the
 * cloud. The pending room operation's callback lives in sRoomCallback and is answered at most
 * once, then cleared.
 */
package com.cydetec.decorationworkflow.im.rtc.manager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.cydetec.common.vr.bean.RtcParam;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.rtc.trtc.TRtcInfoBean;
import com.cydetec.sdk.rtc.trtc.UniformCallbackBean;
import com.cydetec.sdk.trtc.TRTCManager;
import com.google.gson.Gson;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The voice-room (RTC) module behind the router's method routes beikesteward://im_rtc/* (see
 * AppRouteTable). Every method is static and takes its arguments by the @Param keys its callers
 * use (RouterRtcDependency, InitSdk.initRtc, VrWebviewFragment). It runs on the TRTC wrapper
 * {@link TRTCManager}, which also keeps its telemetry. Results go back to the callers' string
 * callbacks as JSON: room and mic operations as {@link UniformCallbackBean}
 * ({"identifier","roomID","errno","info"}, errno 0 = success), states as {@link TRtcInfoBean}.
 */
public class RtcManager {

    /**
     * CONNECTING covers both the wait for onEnterRoom and a session whose connection was lost.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_ESTABLISHED = 2;

    /**
     * The negative local codes are produced here. When onEnterRoom reports a failure, the SDK's
     * own result code is passed through as errno instead.
     */
    public static final int ERRNO_OK = 0;
    public static final int ERRNO_NOT_INIT = -1;
    public static final int ERRNO_BUSY = -2;
    public static final int ERRNO_NOT_IN_ROOM = -3;
    public static final int ERRNO_UNSUPPORTED_AVLIB = -4;

    /** The version of the RTC protocol this module speaks (the VR page reads it as isnewimsdk). */
    public static final String SUPPORT_RTC_VERSION = "1";
    private static final String AVLIB_TRTC = "tencent_trtc";

    private static final Gson GSON = new Gson();

    private static Context sContext;
    private static RtcParam sRtcParam;
    private static IRouterCallback sGlobalCallback;
    private static IRouterCallback sRoomCallback;
    private static IRouterCallback sVolumeCallback;
    private static IRouterCallback sNetworkQualityCallback;
    private static IRouterCallback sStatisticsCallback;
    private static int sState = STATE_IDLE;
    private static String sIdentifier;
    private static int sRoomId;
    /**
     * The mic and speaker choices outlive rooms: the mic state is applied again by onResume while
     * a session is established.
     */
    private static boolean sMicEnabled = true;
    private static boolean sSpeakerMode = true;
    /**
     * Set when a room is left locally without waiting, so the cloud's own onExitRoom that may
     * follow is swallowed once.
     */
    private static boolean sExitEventPending;

    // ---------------------------------------------------------------- set-up

    public static void initApp1(@Param("context") Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so this static field doesn't hold on to an Activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Until setRtcIMParam has run, the debug flag is false; setRtcIMParam re-initialises later
        // with the real value.
        TRTCManager.getInstance().init(sContext, TRTCCloud.sharedInstance(sContext),
                sRtcParam != null && sRtcParam.isDebugEnv);
        TRTCManager.getInstance().setCloudListener(new RoomListener());
    }

    public static void initApp2(@Param("context") Context context, @Param("param") byte[] param) {
        // The parameters are parsed first so that initApp1 already sees the right isDebugEnv.
        setRtcIMParam(param);
        initApp1(context);
    }

    /**
     * Takes the RtcParam that InitSdk.initRtc marshalled into bytes. Returns the parsed parameters'
     * user id, or null when the bytes are missing or unreadable.
     */
    public static Object setRtcIMParam(@Param("param") byte[] param) {
        if (param == null || param.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            // The bytes must be a Parcel marshalled from an RtcParam. After unmarshall, the
            // position is rewound to 0 so that createFromParcel reads from the start.
            parcel.unmarshall(param, 0, param.length);
            parcel.setDataPosition(0);
            sRtcParam = RtcParam.CREATOR.createFromParcel(parcel);
            com.cydetec.sdk.rtc.trtc.dig.RtcDigStatisticsManager.setRtcIMParam(sRtcParam);
        } catch (RuntimeException e) {
            // A malformed blob ends here with null and never reaches the re-initialisation below.
            return null;
        } finally {
            parcel.recycle();
        }
        // If the context arrived first, TRTCManager is initialised again now that the debug flag
        // is known.
        if (sContext != null) {
            TRTCManager.getInstance().init(sContext, TRTCCloud.sharedInstance(sContext), sRtcParam.isDebugEnv);
        }
        return sRtcParam.ucid;
    }

    public static void setGlobalCallback(@Param("callback") IRouterCallback callback) {
        sGlobalCallback = callback;
    }

    // ---------------------------------------------------------------- rooms

    public static void createRoomWithIdentifier(@Param("avlib_version") String avlibVersion,
                                                @Param("identifier") String identifier,
                                                @Param("roomid") int roomId,
                                                @Param("callback") IRouterCallback callback) {
        enterRoom(avlibVersion, identifier, roomId, callback, TRTCCloudDef.TRTCRoleAnchor);
    }

    public static void joinRoomWithIdentifier(@Param("avlib_version") String avlibVersion,
                                              @Param("identifier") String identifier,
                                              @Param("roomid") int roomId,
                                              @Param("callback") IRouterCallback callback) {
        enterRoom(avlibVersion, identifier, roomId, callback, TRTCCloudDef.TRTCRoleAudience);
    }

    private static void enterRoom(String avlibVersion, String identifier, int roomId, IRouterCallback callback, int role) {
        // An empty avlib version is accepted as the default. The checks run in order: avlib, then
        // init, then busy. Each failure replies at once and leaves the state untouched.
        if (!TextUtils.isEmpty(avlibVersion) && !AVLIB_TRTC.equals(avlibVersion)) {
            reply(callback, identifier, roomId, ERRNO_UNSUPPORTED_AVLIB, "unsupported avlib: " + avlibVersion);
            return;
        }
        if (sContext == null || sRtcParam == null) {
            reply(callback, identifier, roomId, ERRNO_NOT_INIT, makeErrorMsg(ERRNO_NOT_INIT));
            return;
        }
        if (sState != STATE_IDLE) {
            reply(callback, identifier, roomId, ERRNO_BUSY, makeErrorMsg(ERRNO_BUSY));
            return;
        }
        // The state, identifiers and callback are stored before the SDK call, so onEnterRoom,
        // which answers this callback, finds them in place.
        sState = STATE_CONNECTING;
        sIdentifier = identifier;
        sRoomId = roomId;
        sRoomCallback = callback;
        // A missing or non-numeric appId becomes 0 through parseInt.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(parseInt(sRtcParam.appId), sRtcParam.ucid,
                sRtcParam.token, roomId, null, identifier);
        // Creating a room enters as anchor; joining one enters as audience.
        params.role = role;
        TRTCManager.getInstance().enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM, 1);
    }

    public static void quitRoom(@Param("callback") IRouterCallback callback) {
        if (sState == STATE_IDLE) {
            // The reply carries the last room's identifier and id, which are null and 0 if no room
            // was ever entered.
            reply(callback, sIdentifier, sRoomId, ERRNO_NOT_IN_ROOM, makeErrorMsg(ERRNO_NOT_IN_ROOM));
            return;
        }
        // This replaces any callback still pending, so the quit callback is the one roomLeft
        // answers.
        sRoomCallback = callback;
        TRTCManager.getInstance().exitRoom();
        if (sState != STATE_IDLE) {
            // the cloud's onExitRoom may come later or not at all: the room is left now, a late event is ignored
            sExitEventPending = true;
            roomLeft(0);
        }
    }

    // ---------------------------------------------------------------- audio

    public static void enableMic(@Param("bEnable") boolean enable, @Param("callback") IRouterCallback callback) {
        // The choice is stored even before init or outside a room. The reply is always ERRNO_OK,
        // with "true" or "false" as info.
        sMicEnabled = enable;
        if (sContext != null) {
            TRTCManager.getInstance().muteLocalAudio(!enable);
        }
        reply(callback, sIdentifier, sRoomId, ERRNO_OK, String.valueOf(enable));
    }

    public static void getMicState(@Param("callback") IRouterCallback callback) {
        if (callback != null) {
            // The state number is 1 for on and 0 for off, together with the user id if parameters
            // are set.
            callback.callback(GSON.toJson(new TRtcInfoBean(sMicEnabled ? 1 : 0, sMicEnabled ? "mic on" : "mic off",
                    sRtcParam != null ? sRtcParam.ucid : null)));
        }
    }

    public static void enableSpeaker(@Param("bEnable") Boolean enable, @Param("callback") IRouterCallback callback) {
        // A missing value counts as speaker on. Both the SDK's audio route and the system
        // speakerphone are switched, so the two agree.
        sSpeakerMode = enable == null || enable;
        if (sContext != null) {
            TRTCManager.getInstance().setAudioRoute(sSpeakerMode ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
                    : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
            AudioManager audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(sSpeakerMode);
            }
        }
        reply(callback, sIdentifier, sRoomId, ERRNO_OK, String.valueOf(sSpeakerMode));
    }

    public static void setUserVoiceVolumeCallback(@Param("intervalMs") int intervalMs,
                                                  @Param("callback") IRouterCallback callback) {
        sVolumeCallback = callback;
        // Each volume report is then forwarded to this callback as TrtcVolumeBean JSON by
        // RoomListener.
        TRTCManager.getInstance().enableAudioVolumeEvaluation(intervalMs);
    }

    public static void setNetworkQualityCallback(@Param("callback") IRouterCallback callback) {
        sNetworkQualityCallback = callback;
    }

    public static void setTrtcStatisticsCallback(@Param("callback") IRouterCallback callback) {
        sStatisticsCallback = callback;
    }

    // ---------------------------------------------------------------- page life

    public static void onPause() {
        // the voice goes on while the page is in the background
    }

    public static void onResume() {
        if (sState == STATE_ESTABLISHED && sContext != null) {
            TRTCManager.getInstance().muteLocalAudio(!sMicEnabled);
        }
    }

    public static void onDestory() {
        if (sState != STATE_IDLE) {
            // The room callback is dropped first, so leaving during teardown answers nobody. The
            // page-level callbacks are cleared below, but sGlobalCallback is kept.
            sRoomCallback = null;
            TRTCManager.getInstance().exitRoom();
            if (sState != STATE_IDLE) {
                sExitEventPending = true;
                roomLeft(0);
            }
        }
        sVolumeCallback = null;
        sNetworkQualityCallback = null;
        sStatisticsCallback = null;
    }

    // ---------------------------------------------------------------- queries

    public static String makeErrorMsg(@Param("errno") int errno) {
        // The local codes and the SDK's room-entry failure get fixed text; any other code, such as
        // -100, becomes "rtc error -100".
        switch (errno) {
            case ERRNO_OK:
                return "success";
            case ERRNO_NOT_INIT:
                return "rtc not initialised (no context or no RtcParam)";
            case ERRNO_BUSY:
                return "already in a room";
            case ERRNO_NOT_IN_ROOM:
                return "not in a room";
            case ERRNO_UNSUPPORTED_AVLIB:
                return "unsupported avlib";
            case TRTCCloud.ERR_ROOM_ENTER_FAIL:
                return "entering the room failed";
            default:
                return "rtc error " + errno;
        }
    }

    public static boolean isIdleState() {
        return sState == STATE_IDLE;
    }

    public static boolean isEstablishedState() {
        return sState == STATE_ESTABLISHED;
    }

    public static boolean isSpeakerMode() {
        return sSpeakerMode;
    }

    public static String getSupportRtcVersion() {
        return SUPPORT_RTC_VERSION;
    }

    // ---------------------------------------------------------------- internals

    private static void roomLeft(int reason) {
        // The state goes IDLE and the callback is cleared before replying, so a caller that
        // re-enters from inside its callback finds the manager idle and no stale callback.
        sState = STATE_IDLE;
        IRouterCallback callback = sRoomCallback;
        sRoomCallback = null;
        reply(callback, sIdentifier, sRoomId, ERRNO_OK, "exit " + reason);
    }

    private static void reply(IRouterCallback callback, String identifier, int roomId, int errno, String info) {
        // Operations whose callers passed no callback are silently not answered.
        if (callback == null) {
            return;
        }
        UniformCallbackBean bean = new UniformCallbackBean(identifier, roomId, errno);
        bean.info = info;
        callback.callback(GSON.toJson(bean));
    }

    private static int parseInt(String value) {
        try {
            // Surrounding spaces are allowed: " 12 " gives 12, while "", null or "abc" give 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Keeps TRTCManager's telemetry (super calls) and turns the room events into the callers'
     * callbacks.
     */
    private static class RoomListener extends TRTCManager.CloudListener {
        @Override
        public void onEnterRoom(long result) {
            // Each handler calls super first so TRTCManager's telemetry keeps seeing every event.
            super.onEnterRoom(result);
            // A new entry result clears any leftover exit flag, so a stale flag can't swallow the
            // next real exit.
            sExitEventPending = false;
            IRouterCallback callback = sRoomCallback;
            sRoomCallback = null;
            // TRTC reports success as the elapsed milliseconds and failure as a negative error
            // code. For example, 320 replies "enter 320 ms", while -100 is passed through as errno
            // -100.
            if (result > 0) {
                sState = STATE_ESTABLISHED;
                reply(callback, sIdentifier, sRoomId, ERRNO_OK, "enter " + result + " ms");
            } else {
                sState = STATE_IDLE;
                reply(callback, sIdentifier, sRoomId, (int) result, makeErrorMsg((int) result));
            }
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            // This is the one exit event that follows a local quitRoom or onDestory; the caller
            // has already been answered.
            if (sExitEventPending) {
                sExitEventPending = false;
                return;
            }
            // An exit started by the cloud while in a room is answered through roomLeft with the
            // cloud's reason.
            if (sState != STATE_IDLE) {
                roomLeft(reason);
            }
        }

        @Override
        public void onError(int errorCode, String s, Bundle bundle) {
            super.onError(errorCode, s, bundle);
            // SDK errors go only to the global callback, never to a pending room callback.
            IRouterCallback global = sGlobalCallback;
            if (global != null) {
                UniformCallbackBean bean = new UniformCallbackBean(sIdentifier, sRoomId, errorCode);
                bean.info = s;
                global.callback(GSON.toJson(bean));
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            // A lost connection moves an established session back to CONNECTING, so
            // isEstablishedState reports false until recovery.
            if (sState == STATE_ESTABLISHED) {
                sState = STATE_CONNECTING;
            }
        }

        @Override
        public void onConnectionRecovery() {
            super.onConnectionRecovery();
            // Recovery only promotes the session when no entry is pending, so a recovery event
            // during an entry attempt doesn't bypass onEnterRoom.
            if (sState == STATE_CONNECTING && sRoomCallback == null) {
                sState = STATE_ESTABLISHED;
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
            super.onUserVoiceVolume(arrayList, totalVolume);
            if (sVolumeCallback != null) {
                sVolumeCallback.callback(GSON.toJson(new com.cydetec.sdk.trtc.TrtcVolumeBean(arrayList, totalVolume)));
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            super.onNetworkQuality(localQuality, remoteQuality);
            if (sNetworkQualityCallback != null) {
                sNetworkQualityCallback.callback(GSON.toJson(new com.cydetec.sdk.trtc.quality.QualityReport(localQuality, remoteQuality)));
            }
        }

        @Override
        public void onStatistics(TRTCStatistics tr) {
            super.onStatistics(tr);
            // The statistics object is serialised as it is, and null reports are dropped.
            if (sStatisticsCallback != null && tr != null) {
                sStatisticsCallback.callback(GSON.toJson(tr));
            }
        }
    }
}
