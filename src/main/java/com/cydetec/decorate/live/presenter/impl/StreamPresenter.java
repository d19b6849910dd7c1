/*
 * Drives the shared VideoRoomManager for this user's media and tracks every user's media state.
 * The video cloud's callbacks update per-user states and are forwarded to the screen. Every state
 * change ends in notifyUsers, which splits users into video and audio-only maps and passes them,
 * with a copy of the states, to onUsersChanged. init registers the listener before startStreaming
 * enters the room, and startLive or joinAsManager then picks the role. The mic and video flags are
 * kept while not live, so startLive can apply them.
 */
package com.cydetec.decorate.live.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.decorate.live.activity.LiveRoomActivity;
import com.cydetec.decorate.live.entity.UserState;
import com.cydetec.decorate.live.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.utils.CustomerErrorUtil;
import com.ke.live.video.core.VideoRoomManager;
import com.ke.live.video.core.customcapture.CaptureScreenManager;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This user's streams in the room: enters the video room with the token, publishes camera and
 * microphone when live (a manager only watches), mic/video/speaker switches and screen sharing.
 * It keeps who is in the room with which media and tells the screen whenever that changes.
 */
public class StreamPresenter {
    /**
     * Stream index of a user's main tile; both stream presenters look tiles up by user id together
     * with this index.
     */
    public static final int STREAM_MAIN = 0;

    private final LiveRoomActivity mActivity;
    private int mRoomId;
    /**
     * Members by user id in the configuration's order; a lookup for an unlisted user builds a
     * RoomUser holding only the id and does not store it.
     */
    private final Map<String, RoomUser> mRoomUsers = new LinkedHashMap<>();
    /**
     * Media state per user in first-seen order. Entries are created by cloud callbacks or by going
     * live, and removed when the user leaves or this user stops live.
     */
    private final Map<String, UserState> mUserStates = new LinkedHashMap<>();
    private boolean mLive;
    /**
     * The wanted mic and video settings, kept while not live and applied by startLive.
     */
    private boolean mMicEnabled = true;
    private boolean mVideoMuted;
    private CaptureScreenManager mCaptureScreenManager;

    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            mActivity.onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            mActivity.onExitRoom(reason);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            mActivity.onError(errCode, errMsg, extraInfo);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            mActivity.onNetworkQuality(localQuality, remoteQuality);
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            mActivity.onAudioRouteChanged(newRoute, oldRoute);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            // Creates the user's state entry without calling notifyUsers; the screen's maps
            // include the user only after a later change.
            mActivity.onUserAdded(user(userId), state(userId));
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // Removed before notifyUsers so the user drops out of both maps; a user with no state
            // is reported with a fresh, empty one.
            UserState state = mUserStates.remove(userId);
            mActivity.onUserRemoved(user(userId), state == null ? new UserState(userId) : state);
            notifyUsers();
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Creates the state if missing, so a media callback that arrives before the enter
            // callback still counts.
            state(userId).isVideoAvaliable = available;
            notifyUsers();
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            state(userId).isAudioAvaliable = available;
            notifyUsers();
        }
    };

    public StreamPresenter(LiveRoomActivity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        mRoomId = intent.getIntExtra("roomId", 0);
        VideoRoomManager.getInstance().init(mActivity);
        VideoRoomManager.getInstance().addListener(mCloudListener);
    }

    private String localUserId() {
        return LiveServiceGeneratorManager.getInstance().getUserId();
    }

    private RoomUser user(String userId) {
        RoomUser user = mRoomUsers.get(userId);
        if (user == null) {
            user = new RoomUser();
            user.userId = userId;
        }
        return user;
    }

    /**
     * Unlike user(), this stores the new state, so asking for a state adds the user to every later
     * notifyUsers.
     */
    private UserState state(String userId) {
        UserState state = mUserStates.get(userId);
        if (state == null) {
            state = new UserState(userId);
            mUserStates.put(userId, state);
        }
        return state;
    }

    /** Enters the video room with the token's user and signature, watching only until live. */
    public void startStreaming() {
        LiveServiceGeneratorManager auth = LiveServiceGeneratorManager.getInstance();
        // Reads the app id, user and signature from the manager the join step filled, so this must
        // run after onTokenReady.
        VideoRoomManager.getInstance().enterRoom(auth.getSdkAppId(), auth.getUserId(), auth.getUserSig(), mRoomId, false);
    }

    /** Goes live: publishes camera (into this user's tile) and microphone. */
    public void startLive() {
        // Set first so the closing notifyUsers keeps this user among the video users.
        mLive = true;
        VideoRoomManager room = VideoRoomManager.getInstance();
        room.switchRole(true);
        String userId = localUserId();
        FloatTRTCVideoLayoutManager layout = mActivity.getVideoLayoutManager();
        // Without a layout or a user id no tile is bound, but preview and audio still start.
        if (layout != null && !TextUtils.isEmpty(userId)) {
            FloatTRTCVideoLayoutManager.LayoutEntity entity = layout.findEntity(userId, STREAM_MAIN);
            if (entity == null) {
                entity = layout.allocateEntity(userId, STREAM_MAIN);
            }
            if (entity != null) {
                room.setLocalView(entity.videoLayout.getVideoView());
            }
        }
        room.startLocalPreview();
        room.startLocalAudio();
        room.muteLocalAudio(!mMicEnabled);
        room.muteLocalVideo(mVideoMuted);
        if (!TextUtils.isEmpty(userId)) {
            UserState state = state(userId);
            // The local state mirrors the switches. Example: with the mic turned off before going
            // live, isAudioAvaliable is false, yet the user still lands in the video map because
            // it is the local user and live.
            state.isVideoAvaliable = !mVideoMuted;
            state.isAudioAvaliable = mMicEnabled;
        }
        notifyUsers();
    }

    /** Joins as the room's manager: watches and chats, publishes nothing. */
    public void joinAsManager() {
        mLive = false;
        VideoRoomManager.getInstance().switchRole(false);
    }

    public void stopLive() {
        mLive = false;
        stopScreenShare();
        VideoRoomManager room = VideoRoomManager.getInstance();
        room.stopLocalPreview();
        room.stopLocalAudio();
        room.switchRole(false);
        String userId = localUserId();
        // Dropping the local state takes this user out of both maps in the next notifyUsers.
        if (userId != null) {
            mUserStates.remove(userId);
        }
        notifyUsers();
    }

    public boolean isLive() {
        return mLive;
    }

    public boolean isCameraEnabled() {
        // Also needs the manager to report an active preview, so this reads false whenever no
        // preview is running.
        return mLive && !mVideoMuted && VideoRoomManager.getInstance().isPreviewing();
    }

    public boolean isScreenSharing() {
        return mCaptureScreenManager != null;
    }

    public boolean isMicEnabled() {
        return mMicEnabled;
    }

    /** The room's members (names and avatars for the tiles). */
    public void onRoomUsers(List<RoomUser> users) {
        // The list replaces the members wholesale. Entries without a user id are dropped, and a
        // repeated id keeps the later entry.
        mRoomUsers.clear();
        if (users != null) {
            for (RoomUser user : users) {
                if (user != null && user.userId != null) {
                    mRoomUsers.put(user.userId, user);
                }
            }
        }
        notifyUsers();
    }

    /** The user allowed screen capture: the screen is sent instead of the camera. */
    public void onScreenShareResult(int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A missing manager or a refused projection is reported through CustomerErrorUtil and
        // leaves any current share running.
        MediaProjection projection = manager == null ? null : manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            CustomerErrorUtil.simpleUpload("startShareScreenError", String.valueOf(resultCode), "no media projection", "");
            return;
        }
        // Any earlier capture is stopped first, so at most one CaptureScreenManager runs at a
        // time.
        stopScreenShare();
        mCaptureScreenManager = new CaptureScreenManager(mActivity, projection);
        mCaptureScreenManager.startCapture();
    }

    private void stopScreenShare() {
        if (mCaptureScreenManager != null) {
            mCaptureScreenManager.stopCapture();
            mCaptureScreenManager = null;
        }
    }

    public void setMicEnabled(boolean enabled) {
        mMicEnabled = enabled;
        VideoRoomManager.getInstance().muteLocalAudio(!enabled);
        String userId = localUserId();
        // The mute is applied even when not live, but the state changes only while live; startLive
        // sets the state from the flag later.
        if (mLive && userId != null) {
            state(userId).isAudioAvaliable = enabled;
            notifyUsers();
        }
    }

    public void muteLocalVideo(boolean mute) {
        mVideoMuted = mute;
        VideoRoomManager.getInstance().muteLocalVideo(mute);
        String userId = localUserId();
        if (mLive && userId != null) {
            state(userId).isVideoAvaliable = !mute;
            notifyUsers();
        }
    }

    public void setSpeakerEnabled(boolean enabled) {
        VideoRoomManager.getInstance().setAudioRoute(enabled
                ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    /**
     * Users with video (this user while live, whose tile keeps the camera even when it is paused),
     * users with audio only, and all states, to the screen.
     */
    private void notifyUsers() {
        Map<String, RoomUser> streamUsers = new LinkedHashMap<>();
        Map<String, RoomUser> audioUsers = new LinkedHashMap<>();
        String local = localUserId();
        for (UserState state : mUserStates.values()) {
            boolean self = state.userId != null && state.userId.equals(local);
            // A user with video goes to streamUsers, otherwise a user with audio goes to
            // audioUsers, otherwise to neither. The local user while live always counts as a video
            // user, so its tile stays even with video muted. Example: remote A with video, B with
            // audio only and C with neither give {A}, {B}, and all three in the states map.
            if (state.isVideoAvaliable || (self && mLive)) {
                streamUsers.put(state.userId, user(state.userId));
            } else if (state.isAudioAvaliable) {
                audioUsers.put(state.userId, user(state.userId));
            }
        }
        // The states map is a fresh copy, but the UserState objects in it are the same ones this
        // presenter keeps changing.
        mActivity.onUsersChanged(streamUsers, audioUsers, new HashMap<>(mUserStates));
    }

    public void onDestroy() {
        stopScreenShare();
        // Detached before exitRoom, so cloud events raised while leaving are no longer forwarded
        // by this presenter.
        VideoRoomManager.getInstance().removeListener(mCloudListener);
        VideoRoomManager.getInstance().exitRoom();
    }
}
