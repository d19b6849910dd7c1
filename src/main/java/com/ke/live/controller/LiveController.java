/*
 * Drives one user's session in a room by tying together the video core, the message registry and
 * the players. Enter-room and live-start steps reach the room's OnLiveNodeListeners through a
 * static per-room list. For the anchor they arrive from VideoManager's pusher events via
 * cloudListener. For the audience they are issued directly before the CDN pull starts.
 * countListener keeps the online count and like total that roomConfig reports. Both listeners are
 * registered in the constructor and dropped in onRelease, after which the controller no longer
 * starts playing.
 */
package com.ke.live.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.controller.im.IMController;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.live.controller.video.ICloudView;
import com.ke.live.controller.video.VideoController;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.ke.live.framework.core.video.player.LivePlayerController;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One live room for one user. The anchor (role 1) previews the camera, enters the room by pushing
 * the room's stream ({@link #requestEnterRoom()}), is live once the first frame is sent, and
 * stops with {@link #stopLive(LiveCallback)}. Everyone else enters by pulling the room's stream
 * from the CDN. The recording plays through the VOD player. The room's steps go to every listener
 * registered for the room; the room's counts are kept from its messages.
 */
public class LiveController {
    private static final String TAG = "LiveController";
    public static final int ROLE_ANCHOR = 1;
    /**
     * Code given to onEnterRoomError when the pusher rejects startPush with a non-zero answer.
     */
    public static final int ERR_PUSH_REFUSED = -1;

    /**
     * Shared by all controllers and keyed by room id, so listeners can be registered before a
     * controller exists; guarded by the class lock.
     */
    private static final Map<String, List<OnLiveNodeListener>> nodeListeners = new HashMap<>();

    private final Context context;
    private final VideoCoreParams params;
    private final ICloudView cloudView;
    private final String roomId;
    /**
     * Posts work to the main thread; onRelease clears anything still queued here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoController videoController;
    private final IMController imController;
    /**
     * Created on the first CDN pull and reused afterwards.
     */
    private LivePlayerController livePlayer;
    /**
     * Created on the first recording play and reused afterwards.
     */
    private VodPlayerController vodPlayer;
    /**
     * Kept so that a live player created later still gets the listener set earlier.
     */
    private ITXLivePlayListener livePlayListener;
    /**
     * True from the first sent video frame until stop or stopLive; stopLive refuses while it is
     * false.
     */
    private boolean live;
    /**
     * Latest online count from enter or leave messages; zero until one arrives.
     */
    private int onlineUserCount;
    /**
     * Set once by onRelease; it blocks a later CDN pull and a second release.
     */
    private boolean released;

    /**
     * Ignores null arguments and a listener already in the room's list (by equals), so registering
     * twice still delivers each step once.
     */
    public static synchronized void registerLiveNodeListener(String roomId, OnLiveNodeListener listener) {
        if (roomId == null || listener == null) {
            return;
        }
        List<OnLiveNodeListener> list = nodeListeners.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            nodeListeners.put(roomId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Drops every listener of the room at once, not just one.
     */
    public static synchronized void unregisterLiveNodeListener(String roomId) {
        if (roomId != null) {
            nodeListeners.remove(roomId);
        }
    }

    /**
     * Returns a copy taken under the lock, so a listener may register or unregister while steps
     * are being delivered without disturbing the loop.
     */
    private static synchronized List<OnLiveNodeListener> nodeListenersOf(String roomId) {
        List<OnLiveNodeListener> list = nodeListeners.get(roomId);
        return list == null ? new ArrayList<OnLiveNodeListener>() : new ArrayList<>(list);
    }

    public LiveController(Activity activity, VideoCoreParams params, ICloudView cloudView) {
        this.context = activity.getApplicationContext();
        this.params = params;
        this.cloudView = cloudView;
        // The int room id becomes the string key used by every registry and in the stream id, e.g.
        // 1024 gives key "1024" and stream "live_1024".
        this.roomId = String.valueOf(params.roomId);
        this.videoController = new VideoController(roomId, params.userId);
        this.imController = new IMController(roomId, params.userId);
        // Registered at construction, so pusher events and room messages reach this controller
        // until onRelease removes them.
        VideoManager.getInstance().registerCloudListener(roomId, cloudListener);
        MessageManager.getInstance().registerMessageListener(roomId, countListener);
    }

    public boolean isAnchor() {
        return params.userRole == ROLE_ANCHOR;
    }

    public boolean isLive() {
        return live;
    }

    /** The stream of the room: the anchor pushes it, the audience pulls it. */
    public String getStreamId() {
        return "live_" + roomId;
    }

    /**
     * Built from the stream id and the credentials current at call time, so
     * LiveServiceGeneratorManager has to be filled first.
     */
    String pushUrl() {
        LiveServiceGeneratorManager auth = LiveServiceGeneratorManager.getInstance();
        return "trtc://cloud.tencent.com/push/" + getStreamId() + "?sdkappid=" + auth.getAppKey()
                + "&userid=" + params.userId + "&usersig=" + auth.getUserToken();
    }

    /**
     * The play address needs only the stream id and the app key, with no user signature.
     */
    String playUrl() {
        return "trtc://cloud.tencent.com/play/" + getStreamId() + "?sdkappid="
                + LiveServiceGeneratorManager.getInstance().getAppKey();
    }

    /**
     * Null when no view provider was given, and callers pass that null on to the pusher or player.
     */
    private TXCloudVideoView viewOf(String userId) {
        return cloudView == null ? null : cloudView.getCloudVideoView(userId);
    }

    /** The anchor's camera preview in the anchor's own view. */
    public void realStartLocalPreview() {
        VideoManager.getInstance().startLocalPreview(context, viewOf(params.userId));
    }

    /** Enters the room: the anchor starts pushing, the audience starts pulling. */
    public void requestEnterRoom() {
        if (isAnchor()) {
            // A zero answer only means the push was accepted; the success step comes later from
            // cloudListener.onEnterRoom when the pusher connects.
            int ret = VideoManager.getInstance().startPush(context, roomId, pushUrl());
            if (ret != 0) {
                final String msg = "push refused: " + ret;
                // The refusal is posted rather than delivered inline, so listeners hear it on the
                // main thread and onRelease can still cancel it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnLiveNodeListener l : nodeListenersOf(roomId)) {
                            l.onEnterRoomError(ERR_PUSH_REFUSED, msg);
                        }
                    }
                });
            }
        } else {
            // The audience has no connection step, so entering succeeds at once with the counts
            // known so far, e.g. 0 users if no enter message has arrived yet.
            final RoomConfig config = roomConfig();
            for (OnLiveNodeListener l : nodeListenersOf(roomId)) {
                l.onEnterRoomSuccess(config);
            }
            // A fresh snapshot, so a listener added during onEnterRoomSuccess also hears
            // onCDNBefore.
            for (OnLiveNodeListener l : nodeListenersOf(roomId)) {
                l.onCDNBefore();
            }
            startCdnPlayer();
        }
    }

    /**
     * Snapshot of the current like total and online count; a config already handed out doesn't
     * follow later changes.
     */
    private RoomConfig roomConfig() {
        RoomConfig config = new RoomConfig();
        config.roomId = roomId;
        config.roomInfo = new RoomConfig.RoomInfo();
        config.roomInfo.userLikeCount = videoController.getLikeCount();
        config.roomInfo.roomUserCount = onlineUserCount;
        return config;
    }

    /**
     * Ends the anchor's live: the push stops, and the room's members are told that the live stopped
     * (what the room's IM tells everyone in it).
     */
    public void stopLive(LiveCallback<LiveStopInfo> callback) {
        // Only an anchor who has gone live can stop; anything else gets error code -1.
        if (!isAnchor() || !live) {
            if (callback != null) {
                callback.onError(-1, "not live");
            }
            return;
        }
        // Cleared before the push stops, so calls made while the stop is being delivered already
        // see the room as not live.
        live = false;
        VideoManager.getInstance().stopPush();
        final LiveStopInfo info = new LiveStopInfo();
        info.roomId = roomId;
        info.liveEndTime = System.currentTimeMillis();
        final ReceiveMessage message = new ReceiveMessage();
        message.roomId = roomId;
        message.fromUserId = params.userId;
        // The stop is delivered locally through MessageManager as a "stopLive" control message
        // from this user, on the main thread, to every message listener of the room.
        MessageManager.getInstance().dispatch(roomId, new MessageManager.Delivery() {
            @Override
            public void deliver(OnMessageListener listener) {
                listener.onMsgStopLive(message, new Message.ControlContent("stopLive", null), info);
            }
        });
        // Called right after dispatch; off the main thread the callback can run before the
        // listeners hear the stop.
        if (callback != null) {
            callback.onSuccess(info);
        }
    }

    public void switchCamera() {
        VideoManager.getInstance().switchCamera();
    }

    /**
     * Applies at once to a running player and is kept for players created later.
     */
    public void setLivePlayListener(ITXLivePlayListener listener) {
        livePlayListener = listener;
        if (livePlayer != null) {
            livePlayer.setPlayListener(listener);
        }
    }

    public void startCdnPlayer() {
        // After onRelease nothing is played again.
        if (released) {
            return;
        }
        if (livePlayer == null) {
            livePlayer = new LivePlayerController(context);
        }
        livePlayer.setPlayListener(livePlayListener);
        // Follows the remote-audio mute flag that VideoManager stores.
        livePlayer.setMute(VideoManager.getInstance().isRemoteAudioMuted());
        LogUtil.d(TAG, "pull " + getStreamId());
        // Plays into this user's own view.
        livePlayer.startPlay(playUrl(), viewOf(params.userId));
    }

    /**
     * Acts on whichever players exist; with neither created, pause and resume do nothing.
     */
    public void pause() {
        if (livePlayer != null) {
            livePlayer.pause();
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    public void resume() {
        if (livePlayer != null) {
            livePlayer.resume();
        }
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    /** Plays the recording in the view of the given user (the anchor's view). */
    public void startVodPlay(String userId, String url) {
        // The CDN pull is stopped first so the recording doesn't play alongside the live stream.
        if (livePlayer != null) {
            livePlayer.stopPlay();
        }
        if (vodPlayer == null) {
            vodPlayer = new VodPlayerController(context);
        }
        vodPlayer.startPlay(url, viewOf(userId));
    }

    public LivePlayerController getLivePlayer() {
        return livePlayer;
    }

    public VodPlayerController getVodPlayerController() {
        return vodPlayer;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public IMController getIMController() {
        return imController;
    }

    /** Stops pushing and playing; the controller can start again. */
    public void stop() {
        // Only the anchor owns a push, so the audience path just stops the players; released stays
        // false, so the controller can start again.
        if (isAnchor()) {
            live = false;
            VideoManager.getInstance().stopPush();
        }
        if (livePlayer != null) {
            livePlayer.stopPlay();
        }
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
        }
    }

    /** Lets go of the camera, the players and this controller's listeners. */
    public void onRelease() {
        if (released) {
            return;
        }
        // stop runs before released is set, so it tears down the push and the players just as a
        // normal stop does.
        stop();
        released = true;
        // Only the anchor side frees the shared pusher.
        if (isAnchor()) {
            VideoManager.getInstance().release();
        }
        // The two-argument unregisters remove just this controller's listeners and leave others of
        // the same room registered.
        VideoManager.getInstance().unRegisterCloudListener(roomId, cloudListener);
        MessageManager.getInstance().unRegisterMessageListener(roomId, countListener);
        // Drops a push-refused error that is still waiting in the queue.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The pusher's events: connected is "room entered", the first sent frame is "live". */
    private final SimpleCloudImpl cloudListener = new SimpleCloudImpl() {
        @Override
        public void onEnterRoom(long result) {
            // VideoManager passes the milliseconds until connect, at least 1, so a positive value
            // means entered; zero or a negative value is passed through as an int error code.
            if (result > 0) {
                RoomConfig config = roomConfig();
                for (OnLiveNodeListener l : nodeListenersOf(roomId)) {
                    l.onEnterRoomSuccess(config);
                }
            } else {
                for (OnLiveNodeListener l : nodeListenersOf(roomId)) {
                    l.onEnterRoomError((int) result, "enter room failed");
                }
            }
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            // Reports the start once: repeated first-frame events and audience controllers are
            // ignored until stop or stopLive clears live.
            if (live || !isAnchor()) {
                return;
            }
            live = true;
            LiveInfo info = new LiveInfo();
            info.roomId = roomId;
            info.liveBeginTime = System.currentTimeMillis();
            for (OnLiveNodeListener l : nodeListenersOf(roomId)) {
                l.onStartLiveSuccess(info);
            }
        }
    };

    /** Keeps the room's counts from its messages. */
    private final SimpleMessageImpl countListener = new SimpleMessageImpl() {
        @Override
        public void onMsgEnterRoom(ReceiveMessage message, Message.ControlContent content, EnterRoom enterRoom) {
            if (enterRoom != null) {
                // Takes the count the message carries instead of adding or subtracting one per
                // event.
                onlineUserCount = enterRoom.onlineUserCount;
            }
        }

        @Override
        public void onMsgLeaveRoom(ReceiveMessage message, Message.ControlContent content, LeaveRoom leaveRoom) {
            if (leaveRoom != null) {
                onlineUserCount = leaveRoom.onlineUserCount;
            }
        }

        @Override
        public void onMsgLikesIncrease(ReceiveMessage message, Message.ControlContent content, LikeCountsInfo info) {
            if (info != null) {
                // setLikeCount only raises the total, so a late message with a lower count is
                // ignored; this also receives the likes VideoController dispatches for this user.
                videoController.setLikeCount(info.getLikeCount());
            }
        }
    };
}
