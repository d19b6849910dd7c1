/*
 * Holds the process's one TRTCCloud behind a singleton. init creates the cloud once and points its
 * listener at an internal dispatcher, which copies the registered listeners and forwards each
 * event to them. Call order matters: init comes before enterRoom or any media call, because every
 * method does nothing while the cloud is null; setLocalView comes before startLocalPreview; and
 * exitRoom stops preview and audio and then leaves. Listener registration is synchronized, but the
 * media flags and view fields are plain fields touched without a lock.
 */
package com.ke.live.video.core;

import android.content.Context;
import android.os.Bundle;

import com.ke.live.video.core.entity.VideoRoomConfigBean;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The room of the old live core over the TRTC video cloud: enters and leaves it, runs the local
 * camera and microphone, shows remote users, and passes every cloud event to the listeners added
 * here. It also keeps the room's configuration once the live server has sent it.
 */
public class VideoRoomManager {
    private static final VideoRoomManager INSTANCE = new VideoRoomManager();

    /**
     * Guarded by this object's lock; the dispatcher never iterates it directly.
     */
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private TRTCCloud trtcCloud;
    private VideoRoomConfigBean videoRoomConfigBean;
    private TXCloudVideoView localView;
    /**
     * Tracks which camera startLocalPreview opens. It starts true and flips on each switchCamera.
     */
    private boolean frontCamera = true;
    /**
     * previewing and audioStarted let the stop methods call the SDK only after a start went
     * through, so a second stop does not reach the SDK.
     */
    private boolean previewing;
    private boolean audioStarted;

    public static VideoRoomManager getInstance() {
        return INSTANCE;
    }

    private VideoRoomManager() {
    }

    /**
     * The single listener installed on the cloud. It forwards only these nine events, so any other
     * cloud callback stops here and reaches no registered listener.
     */
    private final TRTCCloudListener dispatcher = new TRTCCloudListener() {
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Iterating a copy lets a listener add or remove listeners while it is being called,
            // without a ConcurrentModificationException. It also keeps the lock released while
            // callbacks run.
            for (TRTCCloudListener l : snapshot()) {
                l.onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onEnterRoom(long result) {
            for (TRTCCloudListener l : snapshot()) {
                l.onEnterRoom(result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            for (TRTCCloudListener l : snapshot()) {
                l.onExitRoom(reason);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            for (TRTCCloudListener l : snapshot()) {
                l.onRemoteUserEnterRoom(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            for (TRTCCloudListener l : snapshot()) {
                l.onRemoteUserLeaveRoom(userId, reason);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            for (TRTCCloudListener l : snapshot()) {
                l.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (TRTCCloudListener l : snapshot()) {
                l.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            for (TRTCCloudListener l : snapshot()) {
                l.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            for (TRTCCloudListener l : snapshot()) {
                l.onAudioRouteChanged(newRoute, oldRoute);
            }
        }
    };

    private synchronized List<TRTCCloudListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    public synchronized void init(Context context) {
        // Repeated calls keep the first cloud. The application context avoids holding an Activity.
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
            trtcCloud.setListener(dispatcher);
        }
    }

    public synchronized void addListener(TRTCCloudListener listener) {
        // Null and an already added listener are ignored, so each listener receives every event
        // exactly once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    public VideoRoomConfigBean getVideoRoomConfigBean() {
        // Not synchronized. exitRoom sets this to null, so callers have to handle null after
        // leaving.
        return videoRoomConfigBean;
    }

    public void setVideoRoomConfigBean(VideoRoomConfigBean bean) {
        videoRoomConfigBean = bean;
    }

    /** The view the local camera renders into. */
    public void setLocalView(TXCloudVideoView view) {
        localView = view;
    }

    public void enterRoom(int sdkAppId, String userId, String userSig, int roomId, boolean anchor) {
        if (trtcCloud == null) {
            return;
        }
        // The room id is numeric, and the two trailing strings are left empty.
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomId, "", "");
        // anchor selects the anchor role, which can publish, and otherwise audience. For example,
        // enterRoom(..., false) joins as a watcher who can later call switchRole(true). The
        // outcome arrives later through onEnterRoom of the added listeners.
        params.role = anchor ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    public void switchRole(boolean anchor) {
        if (trtcCloud != null) {
            trtcCloud.switchRole(anchor ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
        }
    }

    /** Starts the camera into the local view (nothing before the room is set up). */
    public void startLocalPreview() {
        if (trtcCloud == null) {
            return;
        }
        // Uses whatever view setLocalView stored and the camera that frontCamera names; previewing
        // is set only when a cloud exists.
        trtcCloud.startLocalPreview(frontCamera, localView);
        previewing = true;
    }

    public void stopLocalPreview() {
        // Calls the SDK only after a preview was started, and clears the flag even when there is
        // no cloud.
        if (trtcCloud != null && previewing) {
            trtcCloud.stopLocalPreview();
        }
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void startLocalAudio() {
        if (trtcCloud != null) {
            trtcCloud.startLocalAudio();
            audioStarted = true;
        }
    }

    public void stopLocalAudio() {
        if (trtcCloud != null && audioStarted) {
            trtcCloud.stopLocalAudio();
        }
        audioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        if (trtcCloud != null) {
            trtcCloud.muteLocalAudio(mute);
        }
    }

    public void muteLocalVideo(boolean mute) {
        if (trtcCloud != null) {
            trtcCloud.muteLocalVideo(mute);
        }
    }

    public void setAudioRoute(int route) {
        if (trtcCloud != null) {
            trtcCloud.setAudioRoute(route);
        }
    }

    public void switchCamera() {
        if (trtcCloud != null) {
            trtcCloud.switchCamera();
            // Flipped only after the SDK switch, so a later startLocalPreview opens the camera now
            // in use; for example, true becomes false and the next preview uses the rear camera.
            frontCamera = !frontCamera;
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (trtcCloud != null) {
            trtcCloud.startRemoteView(userId, view);
        }
    }

    public void stopRemoteView(String userId) {
        if (trtcCloud != null) {
            trtcCloud.stopRemoteView(userId);
        }
    }

    /** Leaves the room and stops camera and microphone; the room's configuration is dropped. */
    public void exitRoom() {
        // Preview and audio stop first, through their own flags. Listeners and the cloud itself
        // remain, so a later enterRoom needs no new init.
        stopLocalPreview();
        stopLocalAudio();
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
        }
        // Because the view and configuration are dropped, a new room must set both again before
        // preview starts or the configuration is read.
        localView = null;
        videoRoomConfigBean = null;
    }
}
