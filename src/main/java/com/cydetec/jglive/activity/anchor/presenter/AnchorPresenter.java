/*
 * Drives the anchor's live room and feeds the results to an AnchorVideoCallback view. setRoomId
 * registers three room-keyed listeners: IM messages, cloud video and live-node events. Their
 * callbacks push counts, captions, the timer and the end state to the view and copy some values
 * into LiveInfoStore. enterRoom either starts a published live through the shared LiveController
 * or publishes the announcement first. A LiveControllerHolder enabled flag, set when the live
 * starts and cleared by stop, decides whether exit closes the screen at once or asks first.
 */
package com.cydetec.jglive.activity.anchor.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ke.live.controller.LiveController;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.Admin;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RevokeMsg;
import com.ke.live.controller.im.entity.VideoRecord;
import com.ke.live.controller.video.entity.LiveInfo;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.anchor.view.AnchorVideoCallback;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.dialog.ExitDialog;
import com.cydetec.jglive.entity.CaptionItemBean;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.BaseResultDataInfo;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.cydetec.jglive.net.api.callback.ResultCallback;
import com.cydetec.jglive.net.api.LiveApi;
import com.cydetec.jglive.net.client.RetrofitHolder;
import com.cydetec.jglive.popwindow.designer.DesignerPopView;
import com.cydetec.jglive.popwindow.goods.GoodsPopupWindow;
import com.cydetec.jglive.util.FormatUtils;
import com.cydetec.jglive.util.JsonUtils2;
import com.cydetec.jglive.util.ToastUtils;

/**
 * 负责操作直播间/输出数据给子view
 *
 */
public class AnchorPresenter extends BasePresenter<AnchorVideoCallback> {
    /**
     * Kept so that onDestroy can cancel a publish request still in flight.
     */
    private LinkCall bizCall;
    private ExitDialog exitDialog;
    /**
     * One-second elapsed-time ticker whose message what field holds the elapsed seconds. Each tick
     * adds one, reposts itself a second later and shows the new value. For example, a message with
     * what 65 shows 66 and queues 66.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.what += 1;
            mHandler.sendEmptyMessageDelayed(msg.what, 1000);
            if (getView() != null) {
                getView().showTime(FormatUtils.formatDuration(msg.what));
            }
        }
    };

    public AnchorPresenter(AnchorVideoCallback view) {
        super(view);
    }

    @Override
    public void setRoomId(String roomId) {
        // This must run before enterRoom or publish, which use roomId, or no room events reach
        // this presenter.
        super.setRoomId(roomId);
        MessageManager.getInstance().registerMessageListener(roomId, messageListener);
        VideoManager.getInstance().registerCloudListener(roomId, cloudListener);
        LiveController.registerLiveNodeListener(roomId, liveNodeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bizCall != null) {
            bizCall.cancel();
        }
        // The ticker reposts itself forever, so its pending messages must be removed here or it
        // would keep running after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 开播
     */
    public void enterRoom() {
        //判断是否是已经发布的直播
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // A null bean falls to the else branch, and publish then returns without doing anything.
        if (bean != null && bean.isPublished) {
            //enter
            if (LiveControllerHolder.getInstance().getLiveController() != null) {
                // 开始直播
                LiveControllerHolder.getInstance().getLiveController().requestEnterRoom();
            }
        } else {
            //publish
            publish(bean);
        }
    }

    /**
     * 发布
     */
    private void publish(LiveBusinessBean bean) {
        if (bean == null) {
            return;
        }
        // Sends the room id and the bean's scene to the publish-announcement endpoint. The call is
        // stored in bizCall before it is enqueued.
        bizCall = RetrofitHolder.createService(LiveApi.class).publishAnnouncement(roomId, bean.scene);
        bizCall.enqueue(new ResultCallback<BaseResultDataInfo<Void>>() {
            @Override
            public void onComplete(BaseResultDataInfo<Void> bean, Throwable throwable, LinkCall next) {
                // On success the view opens the list schema, and only if it is still attached. On
                // failure the server's message is shown, or a generic network error when there is
                // no response body.
                if (bean != null && bean.isSuccess()) {
                    // 发布成功
                    if (getView() != null) {
                        ToastUtils.showText("发布成功");
                        getView().openListSchema();
                    }
                } else {
                    if (bean != null) {
                        ToastUtils.showText(bean.message);
                    } else {
                        ToastUtils.show(R.string.net_error_msg);
                    }
                }
            }
        });
    }


    /**
     * 结束直播
     */
    public void stop() {
        if(LiveControllerHolder.getInstance().getLiveController() != null){
            LiveControllerHolder.getInstance().getLiveController().stopLive(null);
            // Clearing the enabled flag makes a later exit close the activity directly instead of
            // asking again.
            LiveControllerHolder.getInstance().setEnabled(false);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        if (LiveControllerHolder.getInstance().getLiveController() != null) {
            LiveControllerHolder.getInstance().getLiveController().switchCamera();
        }
    }

    /**
     * 退出直播间
     */
    public void exit(Context context) {
        // The live is not running, either not yet started or already stopped, so there is nothing
        // to confirm and the activity simply finishes.
        if(!LiveControllerHolder.getInstance().isEnabled()){
            if(context instanceof Activity){
                ((Activity)context).finish();
            }
            return;
        }
        // The dialog is built once and reused. The listener is replaced on every call so it always
        // refers to the current presenter.
        if(exitDialog == null){
            exitDialog = new ExitDialog.ExitDialogBuilder().create(context);
        }
        exitDialog.setListener(new ExitDialog.OnExitListener() {
            @Override
            public void onResult(boolean continueLive) {
                // Stops the live only when the anchor chose to end it.
                if(!continueLive){
                    stop();
                    if (getView() != null) {
                        getView().showEndView();
                    }
                }
            }
        });
        // The dialog is only shown for a FragmentActivity; for any other context exit does nothing
        // visible.
        if(context instanceof FragmentActivity){
            exitDialog.showDialog(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * 商品列表
     */
    public void showGoodsPopup(Context context, View anchor){
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // The host's mic is muted before the goods popup opens, even when no business bean exists
        // and no popup follows.
        if(CallbackRegistry.getInstance().getAppInfoProvider() != null){
            CallbackRegistry.getInstance().getAppInfoProvider().setMicMuted(true);
        }
        if(bean != null){
            new GoodsPopupWindow(context, false, roomId, bean.scene).show(anchor);
        }
    }

    /**
     * 主播列表
     */
    public void showAnchorPopup(Context context, View anchor){
        if(CallbackRegistry.getInstance().getAppInfoProvider() != null){
            // The host's speaker is enabled whether or not the popup can be shown; the popup needs
            // the bean's anchor for its user id.
            CallbackRegistry.getInstance().getAppInfoProvider().setSpeakerEnabled(true);
        }
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        if(bean != null && bean.anchor != null){
            new DesignerPopView(context, false, roomId, bean.scene, bean.anchor.userId).show(anchor);
        }
    }

    public void share(View view, Context context){
        ClickHandler clickHandler = CallbackRegistry.getInstance().getClickHandler();
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // The host click handler receives the share schema and the share info serialized to JSON.
        // It runs only when a handler, a bean and share info are all present.
        if(clickHandler != null && bean != null && bean.shareInfo != null){
            LiveInfoStore.getInstance().getBusinessBean();
            CallbackRegistry.getInstance().getClickHandler().handleClick(view, bean.shareSchema, context, JsonUtils2.toJson(bean.shareInfo));
        }
    }

    /**
     * Live-node callbacks for this room, registered in setRoomId.
     */
    private SimpleLiveNodeImpl liveNodeListener = new SimpleLiveNodeImpl() {
        /**
         * 进入房间成功
         * @param config
         */
        @Override
        public void onEnterRoomSuccess(RoomConfig config) {
            super.onEnterRoomSuccess(config);
            // The room's like count goes to showLikeCount and its user count to showViewerCount.
            if(getView() != null && config != null && config.roomInfo != null){
                getView().showLikeCount(FormatUtils.formatCount(config.roomInfo.userLikeCount));
                getView().showViewerCount(FormatUtils.formatCount(config.roomInfo.roomUserCount));
            }
        }

        /**
         * 开播成功
         * @param liveInfo
         */
        @Override
        public void onStartLiveSuccess(LiveInfo liveInfo) {
            super.onStartLiveSuccess(liveInfo);
            // Setting the enabled flag is what makes exit show the confirmation dialog from now
            // on.
            LiveControllerHolder.getInstance().setEnabled(true);
            if(getView() != null && liveInfo.liveBeginTime != null){
                long time = System.currentTimeMillis();
                // liveBeginTime is in milliseconds. For example, a begin time of 1000000 and a
                // current time of 1065500 give 65 seconds, since integer division truncates. The
                // timestamp stored is 1000 seconds. The ticker starts from 65 and shows 66 one
                // second later.
                int diff = (int) ((time - liveInfo.liveBeginTime) / 1000);
                LiveInfoStore.getInstance().setStartedTimestamp(liveInfo.liveBeginTime / 1000);
                mHandler.sendEmptyMessageDelayed(diff, 1000);
                getView().showTime(FormatUtils.formatDuration(diff));
            }
        }
    };

    /**
     * IM callbacks for this room: captions, counts, stop, recording, admin notices and revokes.
     */
    private SimpleMessageImpl messageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgText(ReceiveMessage message, com.ke.live.controller.im.entity.Message.TextContent content) {
            super.onMsgText(message, content);
            if(getView() != null && message != null && message.fromUserId != null && content != null){
                // The caption carries the sender's nickname, the text, the sender id and the
                // message id. The message id is what onMsgRevoke's msgIds can later match.
                CaptionItemBean item = new CaptionItemBean(message.fromUserInfo.nickname, content.text, message.fromUserId, message.msgId);
                getView().showCaption(item);
            }
        }

        @Override
        public void onMsgStopLive(ReceiveMessage msg, com.ke.live.controller.im.entity.Message.ControlContent content, LiveStopInfo liveStopInfo) {
            super.onMsgStopLive(msg, content, liveStopInfo);
            if(getView() != null){
                // A server-side stop shows the end view, but unlike exit it does not call stop or
                // clear the enabled flag.
                getView().showEndView();
            }
        }

        @Override
        public void onMsgVideoRecord(ReceiveMessage msg, com.ke.live.controller.im.entity.Message.ControlContent content, VideoRecord videoRecord) {
            super.onMsgVideoRecord(msg, content, videoRecord);
            if(videoRecord != null){
                LiveInfoStore.getInstance().setVideoUrl(videoRecord.videoUrl);
            }
        }

        @Override
        public void onMsgLikesIncrease(ReceiveMessage msg, com.ke.live.controller.im.entity.Message.ControlContent content, LikeCountsInfo likeCountsInfo) {
            super.onMsgLikesIncrease(msg, content, likeCountsInfo);
            if(getView() != null){
                // The like count is stored for later screens and also shown, formatted, in the
                // view.
                LiveInfoStore.getInstance().setLikeCount(likeCountsInfo.getLikeCount());
                getView().showLikeCount(FormatUtils.formatCount(likeCountsInfo.getLikeCount()));
            }
        }

        @Override
        public void onMsgAdmin(ReceiveMessage message, com.ke.live.controller.im.entity.Message.CustomContent custom, Admin admin) {
            super.onMsgAdmin(message, custom, admin);
            if(admin != null && !TextUtils.isEmpty(admin.msg)){
                ToastUtils.showText(admin.msg);
            }
        }

        @Override
        public void onMsgRevoke(ReceiveMessage message, com.ke.live.controller.im.entity.Message.ControlContent content, RevokeMsg revokeMsg) {
            super.onMsgRevoke(message, content, revokeMsg);
            if(getView() != null && revokeMsg != null){
                // Captions whose message ids appear in msgIds are handed to the view for removal.
                getView().removeRevokedMessages(revokeMsg.msgIds);
            }
        }

        @Override
        public void onMsgEnterRoom(ReceiveMessage message, com.ke.live.controller.im.entity.Message.ControlContent content, EnterRoom enterRoom) {
            super.onMsgEnterRoom(message, content, enterRoom);
            if(getView() != null){
                // The online count is both stored and shown. The join caption appends "进入房间"
                // ("entered the room") to the nickname and has empty text and no message id.
                LiveInfoStore.getInstance().setViewCount(enterRoom.onlineUserCount);
                getView().showViewerCount(FormatUtils.formatCount(enterRoom.onlineUserCount));
                CaptionItemBean item = new CaptionItemBean(message.fromUserInfo.nickname + "进入房间", "", message.fromUserId);
                if(getView() != null){
                    getView().showCaption(item);
                }
            }
        }

        @Override
        public void onMsgLeaveRoom(ReceiveMessage message, com.ke.live.controller.im.entity.Message.ControlContent content, LeaveRoom leaveRoom) {
            super.onMsgLeaveRoom(message, content, leaveRoom);
            if(getView() != null){
                // Only the display is updated here; the stored view count in LiveInfoStore keeps
                // the last enter-room value.
                getView().showViewerCount(FormatUtils.formatCount(leaveRoom.onlineUserCount));
            }
        }
    };

   /**
    * Cloud video callbacks for this room, registered in setRoomId.
    */
   private SimpleCloudImpl cloudListener = new SimpleCloudImpl(){

       /**
        * 已经发送第一帧视频
        */
       @Override
       public void onSendFirstLocalVideoFrame(int streamType) {
           super.onSendFirstLocalVideoFrame(streamType);
           // The timer and captions show once the first local video frame has been sent.
           if(getView() != null){
               getView().showTimerAndCaptions();
           }
       }
   };
}
