/*
 * Singleton that owns one LiteAV pusher shared by every controller, created lazily on the
 * application context. startPush installs a push listener that turns pusher events into
 * TRTCCloudListener calls for the listeners registered under the pushing room id. stopPush reports
 * onStopPublishing to the same room. Listener lists are guarded by the instance lock and copied
 * before delivery. release tears the pusher down, so the next preview or push creates a fresh one.
 */
package com.ke.live.framework.core.video;

import android.content.Context;
import android.os.Bundle;

import com.ke.live.basic.utils.LogUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The anchor's camera and stream (over the LiteAV pusher), with a room-keyed registry of
 * video-cloud listeners: several per room, each told the events of the room that is pushing. The
 * pusher's events are told as the cloud's: connected is "room entered" (onEnterRoom), push began
 * is "first local video frame sent", a lost connection is onConnectionLost, a stop is
 * onStopPublishing.
 */
public class VideoManager {
    private static final String TAG = "VideoManager";
    private static final VideoManager INSTANCE = new VideoManager();

    /**
     * Keyed by room id; a list can remain empty after the two-argument unregister removes its last
     * listener.
     */
    private final Map<String, List<TRTCCloudListener>> cloudListeners = new HashMap<>();
    private TXLivePusher pusher;
    /**
     * Room that stopPush reports to; cleared once the stop is announced.
     */
    private String pushRoomId;
    /**
     * Start of the current push attempt, used to work out the connect delay.
     */
    private long pushStartedAt;
    /**
     * Only stored here; LiveController reads it to mute a CDN player when it starts.
     */
    private boolean remoteAudioMuted;

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    private VideoManager() {
    }

    public synchronized void registerCloudListener(String roomId, TRTCCloudListener listener) {
        if (roomId == null || listener == null) {
            return;
        }
        List<TRTCCloudListener> list = cloudListeners.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            cloudListeners.put(roomId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterCloudListener(String roomId) {
        if (roomId != null) {
            cloudListeners.remove(roomId);
        }
    }

    public synchronized void unRegisterCloudListener(String roomId, TRTCCloudListener listener) {
        List<TRTCCloudListener> list = roomId == null ? null : cloudListeners.get(roomId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * A copy taken under the lock, so listeners can unregister during delivery; a null room gives
     * an empty list.
     */
    private synchronized List<TRTCCloudListener> listenersOf(String roomId) {
        List<TRTCCloudListener> list = roomId == null ? null : cloudListeners.get(roomId);
        return list == null ? new ArrayList<TRTCCloudListener>() : new ArrayList<>(list);
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    /** The camera's beauty filter; null until a preview has been started. */
    public TXBeautyManager getBeautyManager() {
        return pusher == null ? null : pusher.getBeautyManager();
    }

    private TXLivePusher pusher(Context context) {
        // Built on the first preview or push; using the application context keeps the singleton
        // from holding an activity.
        if (pusher == null) {
            pusher = new TXLivePusher(context.getApplicationContext());
        }
        return pusher;
    }

    public void startLocalPreview(Context context, TXCloudVideoView view) {
        pusher(context).startCameraPreview(view);
    }

    public void stopLocalPreview() {
        if (pusher != null) {
            pusher.stopCameraPreview(true);
        }
    }

    public void switchCamera() {
        if (pusher != null) {
            pusher.switchCamera();
        }
    }

    /** Pushes the room's stream; returns the pusher's answer (0 accepted). */
    public int startPush(Context context, final String roomId, String url) {
        final TXLivePusher p = pusher(context);
        pushRoomId = roomId;
        pushStartedAt = System.currentTimeMillis();
        // Replaces any listener set by an earlier startPush, so events go only to the latest room
        // id.
        p.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                // The description is used only in the log line and onError; a null bundle gives a
                // null message.
                String msg = param == null ? null : param.getString(TXLiveConstants.EVT_DESCRIPTION);
                LogUtil.d(TAG, "push event " + event + " room " + roomId + ": " + msg);
                for (TRTCCloudListener l : listenersOf(roomId)) {
                    // Each event is checked for every listener, and at most one branch fires for
                    // it.
                    if (event == TXLiveConstants.PUSH_EVT_CONNECT_SUCC) {
                        // The delay since startPush is passed as the result, clamped to at least 1
                        // so LiveController sees success: connecting 350 ms after start gives 350,
                        // and within the same millisecond gives 1.
                        l.onEnterRoom(Math.max(1, System.currentTimeMillis() - pushStartedAt));
                    } else if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                        l.onSendFirstLocalVideoFrame(0);
                    } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                        l.onConnectionLost();
                    } else if (event < 0) {
                        l.onError(event, msg, param);
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // The pusher's answer is returned as is; LiveController treats any non-zero value as
        // refused.
        return p.startPusher(url);
    }

    public void stopPush() {
        // Without an active push nothing is stopped and no onStopPublishing is sent, so a repeated
        // stop has no effect.
        if (pusher == null || !pusher.isPushing()) {
            return;
        }
        pusher.stopPusher();
        String roomId = pushRoomId;
        pushRoomId = null;
        for (TRTCCloudListener l : listenersOf(roomId)) {
            l.onStopPublishing(0, "stopped");
        }
    }

    public boolean isPushing() {
        return pusher != null && pusher.isPushing();
    }

    /** Stops the push and the preview and lets the pusher go. */
    public void release() {
        // Stops the push before the preview, then drops the pusher so getBeautyManager returns
        // null and the next use builds a new one.
        stopPush();
        stopLocalPreview();
        pusher = null;
    }
}
