/*
 * Drives the audience's live-room overlay for one room. Incoming IM messages and live-node events
 * become view updates: captions, like and viewer counts, hiding on stop, and removing revoked
 * captions. The viewer's chat text goes out through the IM controller, and the goods, anchor,
 * share and designer entries are opened through callbacks taken from CallbackRegistry. setRoomId
 * registers the listeners and drops open popups, so it has to run before room messages reach this
 * presenter. Likes clicked within one second are batched into a single addLikeCount call. Shared
 * data such as the user token, business bean and counts is read from or written to the
 * LiveInfoStore singleton.
 */
package com.cydetec.jglive.activity.audience.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ke.live.controller.LiveController;
import com.ke.live.controller.OnLiveNodeListener;
import com.ke.live.controller.SimpleLiveNodeImpl;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnSendMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.EnterRoom;
import com.ke.live.controller.im.entity.LeaveRoom;
import com.ke.live.controller.im.entity.LikeCountsInfo;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.ke.live.controller.im.entity.RevokeMsg;
import com.ke.live.controller.im.entity.SendMessage;
import com.ke.live.controller.utils.MainThreadHandler;
import com.ke.live.controller.video.VideoController;
import com.ke.live.controller.video.entity.RoomConfig;
import com.cydetec.jglive.activity.audience.view.AudienceView;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.callback.LoginProvider;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.dialog.IMSendMsgDialog;
import com.cydetec.jglive.entity.CaptionItemBean;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.net.api.bean.UserTokenInfo;
import com.cydetec.jglive.popwindow.designer.DesignerPopView;
import com.cydetec.jglive.popwindow.goods.GoodsPopupWindow;
import com.cydetec.jglive.util.FormatUtils;
import com.cydetec.jglive.util.JsonUtils2;
import com.cydetec.jglive.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 观众端Controller
 */
public class AudienceLivePresenter extends BasePresenter<AudienceView> {

    /**
     * Built anew on every showGoodsPopup call. setRoomId dismisses it and clears it.
     */
    private GoodsPopupWindow goodsPopup;
    /**
     * Built once and reused across shows. setRoomId clears it so that the next show builds one for
     * the new room.
     */
    private DesignerPopView anchorPopup;
    /**
     * Created lazily by getSendMsgDialog. onSuccess also reads its current input to build the
     * caption for the sent text.
     */
    private IMSendMsgDialog sendMsgDialog;
    private ValueAnimator likeAnimator;
    /**
     * Starts false and becomes true once the animator's fraction reaches 1. playLikeAnimation uses
     * it to restart the animation only after a run has finished.
     */
    private boolean likeAnimEnded;
    /**
     * Likes clicked but not yet sent. While it is zero, no delayed flush is pending, and the next
     * click schedules one.
     */
    private int pendingLikeCount;
    /**
     * Blocks a second send while one is in flight. Each callback of sendMessageListener resets it,
     * whether the send succeeded or failed.
     */
    private boolean sendingMessage = false;

    /**
     * Installed on the IM controller each time showSendMsgDialog runs.
     */
    private OnSendMessageListener sendMessageListener = new OnSendMessageListener() {
        @Override
        public void onError(int errorCode, String errorMsg, SendMessage sendMessage) {
            sendingMessage = false;
            ToastUtils.showText(errorMsg);
        }

        @Override
        public void onSuccess(SendMessage data) {
            sendingMessage = false;
            if (sendMsgDialog != null) {
                if (getView() != null) {
                    UserTokenInfo userTokenInfo = LiveInfoStore.getInstance().getUserTokenInfo();
                    // This early return skips clearInput and dismiss, so the dialog stays open
                    // with its text kept.
                    if (userTokenInfo == null || data == null) {
                        return;
                    }
                    // The caption uses the local user's nickname and id, the text still in the
                    // dialog, and the msgId returned for the sent message.
                    getView().addCaption(new CaptionItemBean(
                            userTokenInfo.nickName,
                            sendMsgDialog.getMessage(),
                            userTokenInfo.userId,
                            data.msgId));
                }
                sendMsgDialog.clearInput();
                sendMsgDialog.dismiss();
            }
        }
    };

    /**
     * Registered under the room id in setRoomId. Each handler checks getView() so that nothing
     * happens once the view is gone.
     */
    private SimpleMessageImpl messageListener = new SimpleMessageImpl() {
        @Override
        public void onMsgText(ReceiveMessage receiveMessage, Message.TextContent textContent) {
            super.onMsgText(receiveMessage, textContent);
            // Messages with no sender id or no text content add no caption.
            if (receiveMessage == null || receiveMessage.fromUserId == null || textContent == null) {
                return;
            }
            CaptionItemBean captionItemBean = new CaptionItemBean(receiveMessage.fromUserInfo.nickname, textContent.text, receiveMessage.fromUserId, receiveMessage.msgId);
            if (getView() != null) {
                getView().addCaption(captionItemBean);
            }
        }

        @Override
        public void onMsgLikesIncrease(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LikeCountsInfo likeCountsInfo) {
            super.onMsgLikesIncrease(receiveMessage, controlContent, likeCountsInfo);
            if (getView() != null) {
                // The raw count goes to LiveInfoStore, and the view gets the text from
                // FormatUtils.formatCount.
                LiveInfoStore.getInstance().setLikeCount(likeCountsInfo.getLikeCount());
                getView().showLikeCount(FormatUtils.formatCount(likeCountsInfo.getLikeCount()));
            }
        }

        @Override
        public void onMsgEnterRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, EnterRoom enterRoom) {
            super.onMsgEnterRoom(receiveMessage, controlContent, enterRoom);
            if (getView() != null) {
                LiveInfoStore.getInstance().setViewCount(enterRoom.onlineUserCount);
                getView().showViewerCount(FormatUtils.formatCount(enterRoom.onlineUserCount));
                // The join notice puts the sender's nickname plus a fixed Chinese suffix ("entered
                // the room") in the first field, with empty text and no msgId.
                CaptionItemBean captionItemBean = new CaptionItemBean(receiveMessage.fromUserInfo.nickname + "进入房间", "", receiveMessage.fromUserId);
                if (getView() != null) {
                    getView().addCaption(captionItemBean);
                }
            }
        }

        @Override
        public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LiveStopInfo liveStopInfo) {
            super.onMsgStopLive(receiveMessage, controlContent, liveStopInfo);
            // AudienceEndPresenter reacts to this same stop-live message by showing its end view,
            // while here the overlay is hidden.
            if (getView() != null) {
                getView().hide();
            }
        }

        @Override
        public void onMsgLeaveRoom(ReceiveMessage receiveMessage, Message.ControlContent controlContent, LeaveRoom leaveRoom) {
            super.onMsgLeaveRoom(receiveMessage, controlContent, leaveRoom);
            if (getView() != null) {
                // Unlike the enter-room handler, this one only updates the display and does not
                // store the count in LiveInfoStore.
                getView().showViewerCount(FormatUtils.formatCount(leaveRoom.onlineUserCount));
            }
        }

        @Override
        public void onMsgRevoke(ReceiveMessage receiveMessage, Message.ControlContent controlContent, RevokeMsg revokeMsg) {
            super.onMsgRevoke(receiveMessage, controlContent, revokeMsg);
            if (getView() != null && revokeMsg != null) {
                getView().removeRevokedMessages(revokeMsg.msgIds);
            }
        }
    };

    /**
     * Registered through LiveController.registerLiveNodeListener in setRoomId.
     */
    private OnLiveNodeListener liveNodeListener = new SimpleLiveNodeImpl() {
        @Override
        public void onEnterRoomSuccess(RoomConfig roomConfig) {
            super.onEnterRoomSuccess(roomConfig);
            // Sets the starting like and viewer counts from the room config. Later IM messages
            // then replace these counts.
            if (getView() != null && roomConfig != null && roomConfig.roomInfo != null) {
                getView().showLikeCount(FormatUtils.formatCount(roomConfig.roomInfo.userLikeCount));
                getView().showViewerCount(FormatUtils.formatCount(roomConfig.roomInfo.roomUserCount));
            }

        }

        @Override
        public void onCDNBefore() {
            super.onCDNBefore();
            if (getView() != null) {
                getView().hideCoverBackground();
            }
        }
    };

    public AudienceLivePresenter(AudienceView view) {
        super(view);
    }

    /**
     * Both listeners are registered under the new id before the popups are dropped.
     */
    @Override
    public void setRoomId(String roomId) {
        super.setRoomId(roomId);
        MessageManager.getInstance().registerMessageListener(roomId, messageListener);
        LiveController.registerLiveNodeListener(roomId, liveNodeListener);
        // Both popups receive roomId in their constructors, so ones built for an earlier room are
        // dismissed and discarded here.
        if (anchorPopup != null) {
            anchorPopup.dismiss();
            anchorPopup = null;
        }
        if (goodsPopup != null) {
            goodsPopup.dismiss();
            goodsPopup = null;
        }
    }

    public void showSendMsgDialog(FragmentManager fragmentManager) {
        // When a login provider exists and reports the user as logged out, login is started and
        // the dialog is not shown. With no provider at all, the dialog opens.
        LoginProvider loginProvider = CallbackRegistry.getInstance().getLoginProvider();
        if (loginProvider != null && !loginProvider.isLogin()) {
            loginProvider.login(CallbackRegistry.getInstance().getLoginListener());
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        // The send listener is set again before each show, so the current IM controller reports
        // results to this presenter.
        if (LiveControllerHolder.getInstance().getIMController() != null) {
            LiveControllerHolder.getInstance().getIMController().setSendMessageListener(sendMessageListener);
        }
        getSendMsgDialog().showDialog(fragmentManager);
    }

    /**
     * The app provider is notified with false on every call, even when there is no business bean.
     * The popup is only built and shown when the bean exists.
     */
    public void showGoodsPopup(Context context, View view) {
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        if (CallbackRegistry.getInstance().getAppInfoProvider() != null) {
            CallbackRegistry.getInstance().getAppInfoProvider().onGoodsEntryClick(false);
        }
        if (businessBean != null) {
            goodsPopup = new GoodsPopupWindow(context, false, roomId, businessBean.scene);
            goodsPopup.show(view);
        }
    }

    public void showAnchorPopup(Context context, View view) {
        if (CallbackRegistry.getInstance().getAppInfoProvider() != null) {
            CallbackRegistry.getInstance().getAppInfoProvider().onAnchorEntryClick(false);
        }
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        // The popup is built only once anchor info is available, so a click made before the
        // business data loads shows nothing.
        if (anchorPopup == null && businessBean != null && businessBean.anchor != null) {
            anchorPopup = new DesignerPopView(context, true, roomId, businessBean.scene, businessBean.anchor.userId);
        }
        if (anchorPopup != null) {
            anchorPopup.show(view);
        }
    }

    /**
     * The first click in a quiet period sees pendingLikeCount at 0 and schedules a flush one
     * second later; only after that does the count increase. For example, five clicks within that
     * second leave the count at 5, and the runnable sends addLikeCount(5) and resets the count to
     * 0. The runnable reads the count when it runs, not when it was posted.
     */
    public void onLikeClicked() {
        if (getView() == null) {
            return;
        }
        getView().showLikeAnimation();
        playLikeAnimation();
        if (pendingLikeCount <= 0) {
            MainThreadHandler.postDelayed(toDebugString(), new Runnable() {
                @Override
                public void run() {
                    VideoController videoController = LiveControllerHolder.getInstance().getVideoController();
                    if (videoController == null) {
                        return;
                    }
                    videoController.addLikeCount(pendingLikeCount, null);
                    pendingLikeCount = 0;
                }
            }, 1000);
        }
        pendingLikeCount++;
    }

    /**
     * The animator runs 1 to 1.5 to 1 over 200 ms. Its only listener here records completion, so
     * clicks made while it is still running do not restart it.
     */
    private void playLikeAnimation() {
        if (getView() == null) {
            return;
        }

        if (likeAnimator == null) {
            likeAnimator = ValueAnimator.ofFloat(1f, 1.5f, 1f);
            likeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    likeAnimEnded = animation.getAnimatedFraction() >= 1;
                }
            });
            likeAnimator.setDuration(200);
            likeAnimator.start();
        } else if (likeAnimEnded) {
            likeAnimator.start();
        }
    }

    private IMSendMsgDialog getSendMsgDialog() {
        if (sendMsgDialog == null) {
            // Built once with a maximum length of 50 and then reused. The send listener is
            // attached only at creation.
            sendMsgDialog = new IMSendMsgDialog.Builder()
                    .setMaxLength(50)
                    .build();
            sendMsgDialog.setSendListener(new IMSendMsgDialog.SendListener() {
                @Override
                public void onSend(String message) {
                    // Empty or whitespace-only input is ignored. The flag is set before
                    // sendMessage, so further sends are dropped until a sendMessageListener
                    // callback clears it.
                    if (!TextUtils.isEmpty(message)
                            && !TextUtils.isEmpty(message.trim())) {
                        if (LiveControllerHolder.getInstance().getLiveController() == null
                                || LiveControllerHolder.getInstance().getLiveController().getIMController() == null) {
                            return;
                        }
                        if (sendingMessage) {
                            return;
                        }
                        sendingMessage = true;
                        LiveControllerHolder.getInstance().getLiveController().getIMController().sendMessage(message);
                    }
                }
            });
        }
        return sendMsgDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only an Activity context is finished; any other context does nothing.
     */
    public void finish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void openDesignerSchema(View view, String schema, Context context) {
        if (CallbackRegistry.getInstance().getClickHandler() == null || CallbackRegistry.getInstance().getClickHandler() == null) {
            return;
        }
        // If there is no anchor, an empty map is serialized and passed to handleClick.
        Map<String, String> params = new HashMap<>();
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        if (businessBean != null && businessBean.anchor != null) {
            params.put("designerId", businessBean.anchor.userId);
        }
        if (LiveInfoStore.getInstance().getBusinessBean() != null) {
            CallbackRegistry.getInstance().getClickHandler().handleClick(view, schema, context, JsonUtils2.toJson(params));
        }
    }

    /**
     * The call goes through only when a click handler, a business bean and share info are all
     * present. It passes the bean's shareSchema, with shareInfo as JSON.
     */
    public void shareLive(View view, Context context) {
        ClickHandler clickHandler = CallbackRegistry.getInstance().getClickHandler();
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        if (clickHandler != null && businessBean != null && businessBean.shareInfo != null) {
            LiveInfoStore.getInstance().getBusinessBean();
            CallbackRegistry.getInstance().getClickHandler().handleClick(view, businessBean.shareSchema, context, JsonUtils2.toJson(businessBean.shareInfo));
        }
    }

    /**
     * Opens the anchor's schema using the view's own context, with no extra JSON.
     */
    public void openAnchorSchema(View view) {
        ClickHandler clickHandler = CallbackRegistry.getInstance().getClickHandler();
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        if (clickHandler != null && businessBean != null && businessBean.anchor != null) {
            LiveInfoStore.getInstance().getBusinessBean();
            CallbackRegistry.getInstance().getClickHandler().handleClick(view, businessBean.anchor.schema, view.getContext(), null);
        }
    }

}
