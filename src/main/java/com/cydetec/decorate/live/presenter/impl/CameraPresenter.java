/*
 * Keeps the video tiles in step with who has video. Given the users with video, it frees the tiles
 * of users no longer listed and gives each newly listed user a tile. Into that tile it binds the
 * local camera or starts the remote stream. Tiles are looked up and allocated through the screen's
 * layout manager, keyed by user id and the main stream index; the video room manager is the same
 * singleton the stream presenter drives.
 */
package com.cydetec.decorate.live.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.decorate.live.activity.LiveRoomActivity;
import com.cydetec.decorate.live.entity.UserState;
import com.cydetec.decorate.live.videolayout.FloatTRTCVideoLayoutManager;
import com.ke.live.im.entity.RoomUser;
import com.ke.live.network.service.LiveServiceGeneratorManager;
import com.ke.live.video.core.VideoRoomManager;

import java.util.Map;

/**
 * The room's video tiles: one tile per user with video (this user's camera or a remote stream),
 * freed when the user's video goes; and the camera switch.
 */
public class CameraPresenter {
    private final LiveRoomActivity mActivity;

    public CameraPresenter(LiveRoomActivity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        VideoRoomManager.getInstance().init(mActivity);
    }

    public void switchCamera() {
        VideoRoomManager.getInstance().switchCamera();
    }

    /**
     * Stale tiles are released before any are allocated, so allocation already sees them free. The
     * local user's tile is released without stopRemoteView. A user for whom allocateEntity returns
     * null gets no tile now and is tried again on the next update, since findEntity still finds
     * nothing for them.
     */
    public void updateUsers(Map<String, RoomUser> streamUsers, Map<String, UserState> userStateMap) {
        FloatTRTCVideoLayoutManager layout = mActivity.getVideoLayoutManager();
        if (layout == null) {
            return;
        }
        VideoRoomManager room = VideoRoomManager.getInstance();
        String local = LiveServiceGeneratorManager.getInstance().getUserId();
        for (FloatTRTCVideoLayoutManager.LayoutEntity entity : layout.getEntities()) {
            if (!TextUtils.isEmpty(entity.userId) && !streamUsers.containsKey(entity.userId)) {
                if (!entity.userId.equals(local)) {
                    room.stopRemoteView(entity.userId);
                }
                layout.releaseEntity(entity);
            }
        }
        for (String userId : streamUsers.keySet()) {
            if (layout.findEntity(userId, StreamPresenter.STREAM_MAIN) != null) {
                continue;
            }
            FloatTRTCVideoLayoutManager.LayoutEntity entity = layout.allocateEntity(userId, StreamPresenter.STREAM_MAIN);
            if (entity == null) {
                continue;
            }
            if (userId.equals(local)) {
                room.setLocalView(entity.videoLayout.getVideoView());
            } else {
                room.startRemoteView(userId, entity.videoLayout.getVideoView());
            }
        }
        layout.updateUsers(streamUsers, userStateMap);
    }
}
