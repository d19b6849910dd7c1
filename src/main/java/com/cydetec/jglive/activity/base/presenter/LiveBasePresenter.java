/*
 * Drives a live room's lifecycle for its view. handleIntent() resets state for a new room id and
 * calls loadRoomInfo(), which sends two parallel requests whose results meet in onInfoReady();
 * that stores them and tells the view to start playing. startLive() then builds the LiveController
 * from the token info and registers cloud and message listeners keyed by the room id. roomId,
 * userInfo, businessInfo, liveController and the pending call list are shared across these steps.
 * Each callback compares the room id it started with against the current one, so stale responses
 * are dropped.
 */
package com.cydetec.jglive.activity.base.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ke.live.controller.LiveController;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.VideoCoreParams;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.live.controller.utils.MainThreadHandler;
import com.ke.live.controller.video.ICloudView;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.cydetec.jglive.activity.base.view.LiveRoomView;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.LiveApi;
import com.cydetec.jglive.net.api.bean.BaseResultDataInfo;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.net.api.bean.UserTokenInfo;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.cydetec.jglive.net.api.callback.ResultCallback;
import com.cydetec.jglive.net.client.RetrofitHolder;
import com.cydetec.jglive.util.ToastUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base for live-room presenters. It holds the current room id, the two room info responses, the
 * live controller and the network calls it started, all reset on room switch or destroy.
 */
public abstract class LiveBasePresenter<V extends LiveRoomView> {
    /**
     * Held weakly so the presenter never keeps the view alive; getView() can return null at any
     * time, so every use is null-checked.
     */
    protected WeakReference<V> mView;
    /**
     * Pending calls from loadRoomInfo(); cancelled and cleared on a room switch and on destroy.
     */
    private List<LinkCall> calls;
    protected String roomId;
    /**
     * Null until the token request succeeds for the current room; startLive() does nothing while
     * it is null.
     */
    protected UserTokenInfo userInfo;
    protected LiveBusinessBean businessInfo;
    /**
     * Created by startLive() and released on a room switch or on destroy; it stays null in
     * between.
     */
    protected LiveController liveController;

    public LiveBasePresenter(V view) {
        mView = new WeakReference<V>(view);
        calls = new ArrayList<>();
    }

    public void onStop() {
    }

    /**
     * Hook called by onInfoReady() after both responses are stored and before the view's
     * onStartPlay().
     */
    public void onDataUpdated() {
    }

    /**
     * Order matters: queued runnables and network calls are cancelled before the controller is
     * torn down, so no callback runs against a released controller.
     */
    public void onDestroy() {
        // The tag matches toDebugString(), so only this instance's runnables are removed.
        MainThreadHandler.cancelAllRunnables(toDebugString());
        for (LinkCall call : calls) {
            call.cancel();
        }
        calls.clear();
        if (liveController != null) {
            liveController.stop();
            liveController.onRelease();
        }
        unregisterListeners();
        LiveControllerHolder.getInstance().clearLiveController();
    }

    /**
     * Listeners are keyed by room id, so this must run before roomId changes.
     */
    private void unregisterListeners() {
        LiveController.unregisterLiveNodeListener(roomId);
        VideoManager.getInstance().unRegisterCloudListener(roomId);
        MessageManager.getInstance().unRegisterMessageListener(roomId);
    }

    public void onResume() {
    }

    /**
     * Does nothing before startLive() has created the controller.
     */
    public void enterRoom() {
        if (liveController != null) {
            liveController.requestEnterRoom();
        }
    }

    /**
     * Null calls are skipped, so the list holds only calls that can be cancelled.
     */
    private void addCall(LinkCall call) {
        if (call != null)
            calls.add(call);
    }

    // Switches to the room carried by the intent and reloads its data
    public void handleIntent(Intent intent) {
        // Unregister under the old room id before it is overwritten; afterwards the old listeners
        // could no longer be reached by key.
        if (this.roomId != null) {
            VideoManager.getInstance().unRegisterCloudListener(this.roomId);
            MessageManager.getInstance().unRegisterMessageListener(this.roomId);
            LiveController.unregisterLiveNodeListener(this.roomId);
        }
        LiveControllerHolder.getInstance().setEnabled(false);
        // Pending requests belong to the old room; if they still answered, the room id check in
        // loadRoomInfo() would ignore them.
        for (LinkCall call : calls) {
            call.cancel();
        }
        calls.clear();
        // A missing extra leaves roomId null, and loadRoomInfo() sends that value to both requests
        // as it is.
        this.roomId = intent.getStringExtra("roomId");
        // Both responses are cleared so loadRoomInfo() fetches both again for the new room.
        businessInfo = null;
        userInfo = null;
        // Only released here; the next controller is built by startLive().
        if (liveController != null) {
            liveController.onRelease();
            liveController = null;
        }
        // Registered under the new id, so an enter-room error for this room finishes the activity.
        LiveController.registerLiveNodeListener(roomId, liveNodeListener);
        LiveControllerHolder.getInstance().clearLiveController();
        LiveInfoStore.getInstance().clear();
        loadRoomInfo();
    }

    /**
     * The two requests run in parallel and each fetches only a missing piece. Either failure ends
     * the live view, and each success calls onInfoReady(), which proceeds only once both are set.
     */
    public void loadRoomInfo() {
        // Captured so each callback can tell whether the room changed while its request was in
        // flight: after a switch from room 12 to 34, a late answer for 12 fails the equals check
        // and is ignored.
        final String requestRoomId = roomId;
        if (userInfo == null) {
            LinkCall<BaseResultDataInfo<UserTokenInfo>> call = RetrofitHolder.createService(LiveApi.class)
                    .prepareLiveRoom(roomId);
            // Tracked so onDestroy() can cancel it.
            addCall(call);
            call.enqueue(new ResultCallback<BaseResultDataInfo<UserTokenInfo>>() {
                @Override
                public void onComplete(BaseResultDataInfo<UserTokenInfo> response, Throwable t, LinkCall call) {
                    if (!TextUtils.equals(requestRoomId, roomId)) {
                        return;
                    }
                    // Success needs a response, data and isSuccess(); anything else, including a
                    // null response after a transport error, shows the network error.
                    if (response != null && response.data != null && response.isSuccess()) {
                        userInfo = response.data;
                        onInfoReady();
                    } else {
                        showNetError();
                    }
                }
            });
        }

        // Skipped when this response is already loaded, so calling again after one failure fetches
        // only the missing piece.
        if (businessInfo == null) {
            LinkCall<BaseResultDataInfo<LiveBusinessBean>> call = RetrofitHolder.createService(LiveApi.class).getLiveRoomDetail(roomId);
            addCall(call);
            call.enqueue(new ResultCallback<BaseResultDataInfo<LiveBusinessBean>>() {
                @Override
                public void onComplete(BaseResultDataInfo<LiveBusinessBean> response, Throwable t, LinkCall call) {
                    if (!TextUtils.equals(requestRoomId, roomId)) {
                        return;
                    }
                    if (response != null && response.data != null && response.isSuccess()) {
                        businessInfo = response.data;
                        onInfoReady();
                    } else {
                        showNetError();
                    }
                }
            });
        }
    }

    private void showNetError() {
        // Skipped once the view has been collected.
        if (getView() != null) {
            getView().showNetError();
        }
    }

    /**
     * Runs after whichever response arrives last; the earlier one returns here.
     */
    private void onInfoReady() {
        if (businessInfo == null || userInfo == null) {
            return;
        }
        // Publishes both responses to LiveInfoStore, which handleIntent() clears on every room
        // switch.
        LiveInfoStore.getInstance().setBusinessBean(businessInfo);
        LiveInfoStore.getInstance().setUserTokenInfo(userInfo);

        onDataUpdated();
        if (getView() != null) {
            getView().onStartPlay();
        }
    }

    /**
     * No-op until the token info has loaded. roomId must be numeric: Integer.parseInt throws
     * NumberFormatException otherwise, e.g. "1024" becomes 1024.
     */
    public void startLive() {
        if (userInfo == null) {
            return;
        }
        // The token is set before the controller is created, so its requests carry the new room's
        // credentials.
        LiveServiceGeneratorManager.getInstance().setToken(userInfo.appKey, userInfo.userToken, userInfo.userId, roomId);
        VideoManager.getInstance().muteAllRemoteAudio(false);

        VideoCoreParams videoCoreParams = new VideoCoreParams();
        videoCoreParams.userRole = userInfo.role;
        videoCoreParams.nickName = userInfo.nickName;
        videoCoreParams.avatar = userInfo.avatar;
        videoCoreParams.appScene = TRTCCloudDef.TRTC_APP_SCENE_LIVE;
        videoCoreParams.roomId = Integer.parseInt(roomId);
        videoCoreParams.userId = userInfo.userId;
        // The ICloudView asks the current view for the video view of each user id, so the
        // controller never holds the view itself.
        liveController = new LiveController(getActivity(), videoCoreParams, new ICloudView() {
            @Override
            public TXCloudVideoView getCloudVideoView(String userId) {
                if (getView() != null) {
                    return getView().getCloudVideoView(userId);
                }
                // Returns null once the view is gone.
                return null;
            }
        });
        // Stored in the holder, which handleIntent() and onDestroy() clear again.
        LiveControllerHolder.getInstance().setLiveController(liveController);
        // Both listeners are keyed by roomId and removed under the same id by handleIntent() and
        // onDestroy().
        VideoManager.getInstance().registerCloudListener(roomId, cloudListener);
        MessageManager.getInstance().registerMessageListener(roomId, messageListener);
    }

    public V getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Tag for this instance's main-thread runnables: the class text plus the identity hash in hex,
     * such as "class …LivePresenter@1b6d3586".
     */
    public final Object toDebugString() {
        return getClass() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * Null when the view is gone, so callers check it before use.
     */
    public BaseLiveActivity getActivity() {
        V v = getView();
        return v == null ? null : v.getActivity2();
    }

    /**
     * Registered per room in handleIntent(); an enter-room error closes the hosting activity.
     */
    private SimpleLiveNodeImpl liveNodeListener = new SimpleLiveNodeImpl() {
        @Override
        public void onEnterRoomError(int errCode, String errMsg) {
            super.onEnterRoomError(errCode, errMsg);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    /**
     * Shows the network toast on connection loss or poor quality, but only while the view still
     * exists.
     */
    private SimpleCloudImpl cloudListener = new SimpleCloudImpl() {
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            if (getView() != null) {
                ToastUtils.showText("网络不佳");
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            // Quality values of 5 and above show the network toast.
            if (5 <= trtcQuality.quality) {
                if (getView() != null) {
                    ToastUtils.showText("网络不佳");
                }
            }
        }
    };
    /**
     * Reacts when a user goes offline: if that user is the anchor named in businessInfo, the view
     * shows the anchor-away message.
     */
    private SimpleMessageImpl messageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgUserOffLine(ReceiveMessage receiveMessage, Message.ControlContent message) {
            super.onMsgUserOffLine(receiveMessage, message);
            // Users with role 1 get no notice.
            if (userInfo.role == 1) {
                return;
            }
            // A missing message, room detail or anchor skips the notice.
            if (receiveMessage != null && businessInfo != null && businessInfo.anchor != null) {
                if (TextUtils.equals(receiveMessage.fromUserId, businessInfo.anchor.userId)) {
                    if (getView() != null) {
                        getView().showLiveError("主播暂时离开\n请稍等片刻");
                    }
                }
            }
        }
    };
}
