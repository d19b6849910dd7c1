/*
 * Shows video playback for a room with an anchor card, seek bar and permission-driven buttons.
 * startPlay reads the shared LiveController and business data from their singleton holders, starts
 * playback through startVodPlay, has the LiveVideoPresenter attach its listeners, then fills the
 * anchor and permission views. Progress and play state are pushed in through updateProgress and
 * updatePlayButton, and clicks are routed to the presenter by view id. Subclasses supply the
 * layout and assign the protected view fields in initView.
 */
package com.cydetec.jglive.activity.base.view.childview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ke.live.controller.LiveController;
import com.ke.live.framework.core.video.player.VodPlayerController;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.base.presenter.LiveVideoPresenter;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.holder.LiveControllerHolder;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.util.FormatUtils;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;

public abstract class BaseVideoView extends BaseChildView implements View.OnClickListener {

    /**
     * Delegates to createVideoPresenter, so presenter is a LiveVideoPresenter unless this method
     * itself is overridden; the casts in startPlay and onClick rely on that.
     */
    @Override
    public BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor starts the view hidden; the shorter ones chain to BaseChildView's
        // constructors rather than to this one, so they leave visibility as is. startPlay makes it
        // visible.
        setVisibility(View.INVISIBLE);
    }
    /**
     * These views are assigned by subclasses in initView; most uses null-check them, but
     * boothTitleView and boothIconView are used whenever boothLayout is set, and playIconView is
     * used unchecked in updatePlayButton.
     */
    protected SeekBar mSeekBar;
    protected TextView currentTimeView;
    protected TextView durationView;
    protected ImageView playIconView;

    protected TextView contactButton;
    protected TextView subtitleView;
    protected TextView titleView;
    protected ImageView avatarView;

    protected ImageView shareIconView;
    protected View statisticsLayout;
    protected TextView likeCountView;
    protected TextView viewCountView;
    protected ImageView likeIconView;
    protected ImageView viewIconView;
    protected ImageView productsIconView;
    protected View boothLayout;
    protected TextView boothTitleView;
    protected ImageView boothIconView;

    public void startPlay() {
        // Shown before the checks below, so the view becomes visible even when there is no
        // controller or business data and nothing plays.
        setVisibility(View.VISIBLE);
        LiveController liveController = LiveControllerHolder.getInstance().getLiveController();
        LiveBusinessBean liveBusinessBean = LiveInfoStore.getInstance().getBusinessBean();
        if (liveController == null || liveBusinessBean == null) {
            return;
        }
        // A missing anchor passes a null user id; the video URL comes straight from the business
        // data.
        liveController.startVodPlay(
                liveBusinessBean.anchor != null ? liveBusinessBean.anchor.userId : null,
                liveBusinessBean.videoUrl
        );
        if (liveController.getVodPlayerController() != null){
            liveController.getVodPlayerController().setRenderMode(0);
        }
        if (presenter != null) {
            // Listeners are attached only after playback has been started; presenter is null after
            // onDestroy, which skips this step.
            LiveVideoPresenter videoPresenter = (LiveVideoPresenter) presenter;
            videoPresenter.initListener();
        }
        // The bean is read again from the store rather than from the local variable; both helpers
        // return early on a null bean.
        bindAnchorInfo(LiveInfoStore.getInstance().getBusinessBean());
        bindPermissions(LiveInfoStore.getInstance().getBusinessBean());
    }

    public LiveVideoPresenter createVideoPresenter() {
        return new LiveVideoPresenter(this);
    }

    /**
     * The seek bar takes position, duration and progress unscaled; the labels get them divided by
     * 1000 with truncation, so position 65999 and duration 120000 pass 65 and 120 to
     * formatDuration.
     */
    public void updateProgress(int position, int duration, int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
            mSeekBar.setSecondaryProgress(progress);
        }
        int playTime = position / 1000;
        if (currentTimeView != null) {
            currentTimeView.setText(FormatUtils.formatDuration(playTime));
        }

        int durationTime = duration / 1000;
        if (durationView != null) {
            durationView.setText(FormatUtils.formatDuration(durationTime));
        }
        if (mSeekBar != null) {
            mSeekBar.setMax(duration);
        }
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
    }

    /**
     * Each permission section's display flag chooses VISIBLE or GONE for its view, and a missing
     * section hides the booth layout, products, share and contact views; a missing statisticsInfo
     * instead leaves the statistics layout as it was. Icons are loaded as circles even when
     * display is false.
     */
    private void bindPermissions(LiveBusinessBean businessBean) {
        if (businessBean == null) {
            return;
        }
        if (businessBean.permissions == null) {
            return;
        }
        if (boothLayout != null) {
            if (businessBean.permissions.booth != null) {
                boothLayout.setVisibility(businessBean.permissions.booth.display ? VISIBLE : GONE);
                LJImageLoader.with(getContext()).url(businessBean.permissions.booth.icon).asCircle().into(boothIconView);
                boothTitleView.setText(businessBean.permissions.booth.title);
            } else {
                boothLayout.setVisibility(GONE);
            }
        }


        if (businessBean.permissions.statisticsInfo != null && statisticsLayout != null) {
            statisticsLayout.setVisibility(businessBean.permissions.statisticsInfo.display ? VISIBLE : GONE);
            LiveBusinessBean.ItemsBean likeInfo = null;
            LiveBusinessBean.ItemsBean viewInfo = null;
            // Items are matched by key; if several share a key the last one wins, and null items
            // are skipped.
            for (LiveBusinessBean.ItemsBean item : businessBean.permissions.statisticsInfo.items) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals("like", item.key)) {
                    likeInfo = item;
                }
                if (TextUtils.equals("view", item.key)) {
                    viewInfo = item;
                }
            }
            // Icon and count are filled only for keys that were found, so a missing like or view
            // item keeps whatever the views showed before.
            if (likeInfo != null) {
                if (likeIconView != null) {
                    LJImageLoader.with(getContext()).url(likeInfo.icon).asCircle().into(likeIconView);
                }
                if (likeCountView != null) {
                    likeCountView.setText(FormatUtils.formatCount(likeInfo.value));
                }
            }

            if (viewInfo != null) {
                if (viewIconView != null) {
                    LJImageLoader.with(getContext()).url(viewInfo.icon).asCircle().into(viewIconView);

                }
                if (viewCountView != null) {
                    viewCountView.setText(FormatUtils.formatCount(viewInfo.value));
                }
            }
        }

        if (productsIconView != null) {
            if (businessBean.permissions.products != null) {
                productsIconView.setVisibility(businessBean.permissions.products.display ? VISIBLE : GONE);
                LJImageLoader.with(getContext()).url(businessBean.permissions.products.icon).asCircle().into(productsIconView);
            } else {
                productsIconView.setVisibility(GONE);
            }
        }

        if (shareIconView != null) {
            if (businessBean.permissions.share != null) {
                shareIconView.setVisibility(businessBean.permissions.share.display ? VISIBLE : GONE);
            } else {
                shareIconView.setVisibility(GONE);
            }
        }

        if (contactButton != null) {
            if (businessBean.permissions.contact != null) {
                contactButton.setVisibility(businessBean.permissions.contact.display ? VISIBLE : GONE);
            } else {
                contactButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Anchor text and avatar are set only when all three views exist; if any is missing, none is
     * updated.
     */
    private void bindAnchorInfo(LiveBusinessBean liveBusinessBean) {
        if (liveBusinessBean == null || liveBusinessBean.anchor == null) {
            return;
        }
        if (subtitleView != null && titleView != null && avatarView != null) {
            subtitleView.setText(liveBusinessBean.anchor.subtitle);
            titleView.setText(liveBusinessBean.anchor.title);
            LJImageLoader.with(getContext()).url(liveBusinessBean.anchor.avatar).asCircle().into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        // After onDestroy nulls the presenter, clicks are ignored.
        if (presenter == null) {
            return;
        }
        // Dispatches on the clicked view's id; both popup calls anchor to boothIconView, and the
        // contact button calls shareWithSchema with "showAppoint".
        int i = v.getId();
        if (i == R.id.img_business) {
            ((LiveVideoPresenter) presenter).showGoodsPopup(getContext(), boothIconView);

        } else if (i == R.id.img_share) {
            ((LiveVideoPresenter) presenter).shareLive(v, getContext());

        } else if (i == R.id.img_header) {
            ((LiveVideoPresenter) presenter).showAnchorPopup(getContext(), boothIconView);

        } else if (i == R.id.tv_tel) {
            ((LiveVideoPresenter) presenter).shareWithSchema(v, "showAppoint", getContext(), "");

        } else if (i == R.id.img_exit) {
            ((LiveVideoPresenter) presenter).finish(getContext());

        } else if (i == R.id.img_play) {
            ((LiveVideoPresenter) presenter).togglePlay(playIconView);

        }
    }

    /**
     * Reads the player through LiveControllerHolder and does nothing without one; a player that is
     * not playing shows the play icon, a playing one the stop icon.
     */
    public void updatePlayButton(){
        VodPlayerController vodPlayerController = LiveControllerHolder.getInstance().getVodPlayerController();
        if (vodPlayerController == null) {
            return;
        }
        if (!vodPlayerController.isPlaying()){
            playIconView.setImageResource(R.drawable.live_play_icon);
        } else {
            playIconView.setImageResource(R.drawable.live_stop_icon);
        }
    }
}
