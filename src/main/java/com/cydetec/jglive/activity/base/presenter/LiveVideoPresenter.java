/*
 * Presenter for the video child view during playback. It drives playback through the shared
 * VodPlayerController held by LiveControllerHolder, sends share and route clicks to the
 * ClickHandler from CallbackRegistry, and builds anchor and goods popups from the business bean in
 * LiveInfoStore. initListener has to run once the controller exists so that vodListener receives
 * player events. The listener then pushes progress to the view, and pauses or stops the player on
 * the listed events.
 */
package com.cydetec.jglive.activity.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ke.live.framework.core.video.player.VodPlayerController;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.anchor.view.AnchorVideoView;
import com.cydetec.jglive.activity.base.presenter.core.ChildViewPresenter;
import com.cydetec.jglive.activity.base.view.childview.BaseVideoView;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.popwindow.designer.DesignerPopView;
import com.cydetec.jglive.popwindow.goods.GoodsPopupWindow;
import com.cydetec.jglive.util.JsonUtils2;
import com.cydetec.jglive.util.ToastUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

public class LiveVideoPresenter extends ChildViewPresenter<BaseVideoView> {
    /**
     * Both popups are kept so setRoomId can dismiss them. Each show call replaces the reference
     * without dismissing any popup that is already open.
     */
    private DesignerPopView anchorPopWindow;
    private GoodsPopupWindow goodsPopWindow;

    public LiveVideoPresenter(BaseVideoView view) {
        super(view);
    }

    @Override
    public void setRoomId(String roomId) {
        // The popups were built with the previous roomId, so they are closed and cleared when the
        // room changes.
        super.setRoomId(roomId);
        if (anchorPopWindow != null) {
            anchorPopWindow.dismiss();
            anchorPopWindow = null;
        }
        if (goodsPopWindow != null) {
            goodsPopWindow.dismiss();
            goodsPopWindow = null;
        }
    }

    public void seek(float progress) {
        // With no controller the seek is dropped, and progress is passed through unchanged.
        if (LiveControllerHolder.getInstance().getVodPlayerController() != null) {
            LiveControllerHolder.getInstance().getVodPlayerController().seek(progress);
        }
    }

    public void initListener() {
        // If this runs before a controller is set, nothing is registered and the view keeps its
        // visibility. It must be called again once the controller is available.
        if (LiveControllerHolder.getInstance().getVodPlayerController() != null) {
            if (getChildView() != null) {
                getChildView().setVisibility(View.VISIBLE);
            }
            LiveControllerHolder.getInstance().getVodPlayerController().setVodListener(vodListener);
        }
    }


    //传入路由
    public void shareWithSchema(View view, String schema, Context context, String params) {
        // Nothing happens when no ClickHandler has been registered.
        if (CallbackRegistry.getInstance().getClickHandler() != null) {
            CallbackRegistry.getInstance().getClickHandler().handleClick(view, schema, context, params);
        }
    }

    public void showAnchorPopup(Context context, View locationView) {
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // The popup needs both the bean and its anchor, because the anchor's userId is passed in.
        if (bean == null || bean.anchor == null) return;
        // The second argument is true for every child view except an AnchorVideoView.
        anchorPopWindow = new DesignerPopView(context, !(getChildView() instanceof AnchorVideoView), roomId, bean.scene, bean.anchor.userId);
        anchorPopWindow.show(locationView);
    }

    public void showGoodsPopup(Context context, View locationView) {
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // Unlike the anchor popup, this needs only the bean, because only scene and roomId are
        // used.
        if (bean == null) return;
        goodsPopWindow = new GoodsPopupWindow(context, false, roomId, bean.scene);
        goodsPopWindow.show(locationView);
    }

    public void finish(Context context) {
        // Only an Activity context can be finished; any other context is ignored.
        if (context instanceof Activity) {
            (((Activity) context)).finish();
        }
    }


    public void shareLive(View view, Context context) {
        ClickHandler clickHandler = CallbackRegistry.getInstance().getClickHandler();
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // Sharing is skipped quietly if the handler, the bean or its shareInfo is missing.
        // Otherwise shareSchema is the route and shareInfo is serialized to JSON as the params.
        if (clickHandler == null || bean == null || bean.shareInfo == null) {
            return;
        }
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        CallbackRegistry.getInstance().getClickHandler().handleClick(view, bean.shareSchema, context, JsonUtils2.toJson(bean.shareInfo));
    }

    public void togglePlay(ImageView ivPlay) {
        VodPlayerController vodPlayerController = LiveControllerHolder.getInstance().getVodPlayerController();
        if (vodPlayerController == null)
            return;
        // The icon shows the next available action: after pausing it shows the play icon, and
        // after resuming it shows the stop icon.
        if (vodPlayerController.isPlaying()) {
            vodPlayerController.pause();
            ivPlay.setImageResource(R.drawable.live_play_icon);
        } else {
            vodPlayerController.resume();
            ivPlay.setImageResource(R.drawable.live_stop_icon);
        }
    }

    /**
     * The controller is fetched from the holder on every event, so the listener always acts on the
     * current controller.
     */
    private ITXVodPlayListener vodListener = new ITXVodPlayListener() {

        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
            if (event == 2005) {
                // Bundle.getInt returns 0 for a missing key, so absent values reach updateProgress
                // as 0.
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                int playable = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                if (getChildView() != null) {
                    getChildView().updateProgress(progress, duration, playable);
                }
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == 2006 || event == TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND) {
                // For these events playback is paused and the button refreshed; the toast appears
                // only for a network disconnect.
                if (LiveControllerHolder.getInstance().getVodPlayerController() != null) {
                    LiveControllerHolder.getInstance().getVodPlayerController().pause();//暂停掉
                    if (getChildView() != null) {
                        getChildView().updatePlayButton();
                    }
                    if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                        ToastUtils.showText("网络不佳");
                    }
                }
            } else if (event == -2305) {
                //失败
                if (LiveControllerHolder.getInstance().getVodPlayerController() != null) {
                    // For this event playback is stopped outright rather than paused.
                    LiveControllerHolder.getInstance().getVodPlayerController().stopPlay(true);
                }
            }
        }

        // Network status updates are ignored.
        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };
}
