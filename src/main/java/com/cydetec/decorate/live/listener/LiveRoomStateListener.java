/*
 * Callbacks the joining and streaming presenters drive on the room screen. The join runs in order:
 * onTokenReady, then onRoomConfig and onRoomPrepared once the configuration has loaded, with
 * onInitError ending the chain at either step. The video cloud's own events (enter, exit, errors,
 * quality, audio route) are forwarded as they arrive.
 */
package com.cydetec.decorate.live.listener;

import android.app.Activity;
import android.os.Bundle;

import com.cydetec.decorate.live.entity.LiveToken;
import com.cydetec.decorate.live.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * The room screen as the room and stream presenters see it: the steps of joining (token, room
 * configuration, entering the video room, leaving it), failures, and the video cloud's events.
 */
public interface LiveRoomStateListener {
    void onRoomPrepared();

    /** The room token has arrived (fromRefresh: asked again by joinRoom(true)). */
    void onTokenReady(LiveToken liveToken, boolean fromRefresh);

    /** Entering the video room took result ms; 0 or less is a failure. */
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    /**
     * May return null before the tiles exist; both stream presenters then skip their tile work.
     */
    FloatTRTCVideoLayoutManager getVideoLayoutManager();

    void onTokenOutDate();

    void onAudioRouteChanged(int newRoute, int oldRoute);

    void onError(int code, String message, Bundle extraInfo);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onRoomConfig(VideoRoomConfigBean videoRoomConfigBean);

    /** Joining failed: the server's code and message, or the network failure. */
    void onInitError(int code, String errorMessage, Throwable t);

    Activity getHostActivity();
}
