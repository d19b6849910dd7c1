/*
 * Audience-side video overlay. initView binds the inherited playback and booth widgets, the like
 * button and the floating-likes view from the audience layout, then routes their clicks here. A
 * like tap spawns floating bitmaps from the button's cached screen position and runs a short
 * animator. An avatar tap hands the anchor's schema to the presenter. Seek bar drags update the
 * time label as they move and ask the presenter to seek only when the touch ends. onDestroy stops
 * and clears the floating-likes view after the base teardown.
 */
package com.cydetec.jglive.activity.audience.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ke.live.utils.UIUtils;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.base.presenter.LiveVideoPresenter;
import com.cydetec.jglive.activity.base.view.childview.BaseVideoView;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.util.FormatUtils;
import com.cydetec.jglive.view.FabulousView;
import com.cydetec.jglive.view.FloatingBitmap;

import java.util.Random;

public class AudienceVideoView extends BaseVideoView implements View.OnClickListener {
    /**
     * Source point of the floating likes; its screen position is measured once and cached in
     * likeOrigin.
     */
    private ImageView likeButton;
    private FabulousView fabulousView;
    private Bitmap[] likeBitmaps;
    private ValueAnimator scaleAnimator;
    /**
     * Written by the animator's update listener; true once a run has reached its final fraction.
     */
    private boolean animationEnded;
    /**
     * Screen coordinates of the like button: x at its horizontal centre, y at its top edge.
     */
    private int[] likeOrigin;

    public AudienceVideoView(Context context) {
        super(context);
    }

    public AudienceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        mSeekBar = findViewById(R.id.seek_bar);
        currentTimeView = findViewById(R.id.tv_play_time);
        durationView = findViewById(R.id.tv_total_time);
        boothTitleView = findViewById(R.id.tv_booth_name);
        subtitleView = findViewById(R.id.tv_live_info);
        titleView = findViewById(R.id.tv_live_name);
        contactButton = findViewById(R.id.tv_tel);
        productsIconView = findViewById(R.id.img_business);
        boothIconView = findViewById(R.id.img_header);
        avatarView = findViewById(R.id.img_live_header);
        shareIconView = findViewById(R.id.img_share);
        boothLayout = findViewById(R.id.rl_booth);
        statisticsLayout = findViewById(R.id.ll_statistics);
        likeIconView = findViewById(R.id.img_like_icon);
        viewIconView = findViewById(R.id.img_person_number);
        viewCountView = findViewById(R.id.tv_person_num);
        likeCountView = findViewById(R.id.tv_like);
        playIconView = findViewById(R.id.img_play);
        // A TextView must be selected for marquee scrolling to run when its ellipsize is set to
        // marquee.
        subtitleView.setSelected(true);
        likeButton = findViewById(R.id.img_like);
        fabulousView = findViewById(R.id.fabulous_view);
        // Listeners are bound last, after every lookup above, because bindClickListeners skips any
        // field that is still null.
        bindClickListeners();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_audience_video_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fabulousView != null) {
            fabulousView.stop();
            fabulousView.clear();
        }
    }

    /**
     * 显示点赞动画.
     */
    public void showFloatingLikes() {
        // Decoding happens on the first tap only; later taps reuse the same five bitmaps.
        if (likeBitmaps == null) {
            likeBitmaps = new Bitmap[5];
            likeBitmaps[0] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_like_0);
            likeBitmaps[1] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_like_1);
            likeBitmaps[2] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_like_2);
            likeBitmaps[3] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_like_3);
            likeBitmaps[4] = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_like_4);
        }

        Random random = new Random();
        initLikeOrigin();
        // The bound is drawn again on every check, each draw between 3 and 5. Passes 0 to 2
        // therefore always run and pass 5 never does, so each tap adds 3 to 5 bitmaps.
        for (int i = 0; i < random.nextInt(3) + 3; i++) {
            // Each item gets one of the five bitmaps at random and starts from the cached
            // like-button point.
            FloatingBitmap fb = new FloatingBitmap(
                    likeBitmaps[random.nextInt(likeBitmaps.length)],
                    likeOrigin[0],
                    likeOrigin[1],
                    UIUtils.getPixel(180f),
                    UIUtils.getScreenHeight());
            fabulousView.addItem(fb);
        }
    }

    private void initLikeOrigin() {
        if (likeOrigin == null) {
            likeOrigin = new int[2];
            // The position is measured on the first tap only, so if the button later moves, the
            // likes still start from the old spot.
            likeButton.getLocationOnScreen(likeOrigin);
            likeOrigin[0] += likeButton.getWidth() / 2;
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler sees every click first; the branches below add the audience-only
        // actions.
        super.onClick(view);
        if (view == likeButton) {
            showFloatingLikes();
            playLikeScaleAnimation();
        } else if (view == avatarView) {
            // The business bean and its anchor must both be loaded, or the avatar tap does
            // nothing. The presenter must be a LiveVideoPresenter, or the cast throws.
            if (LiveInfoStore.getInstance().getBusinessBean() != null
                    && LiveInfoStore.getInstance().getBusinessBean().anchor != null) {
                ((LiveVideoPresenter) presenter).shareWithSchema(view, LiveInfoStore.getInstance().getBusinessBean().anchor.schema, getContext(), null);
            }
        }
    }
    /**
     * 播放点赞时的缩放动画
     */
    private void playLikeScaleAnimation() {
        // The first tap builds and starts the animator. After that, a tap restarts it only when
        // the last run has reached its end, so taps during a 200 ms run do not restart it.
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat(1f, 1.5f, 1.0f);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The listener reads only the fraction, not the animated value.
                    animationEnded = animation.getAnimatedFraction() >= 1.0f;
                }
            });
            scaleAnimator.setDuration(200);
            scaleAnimator.start();
        } else if (animationEnded) {
            scaleAnimator.start();
        }
    }

    private void bindClickListeners() {
        if (boothIconView != null) {
            boothIconView.setOnClickListener(this);
        }
        if(playIconView != null) {
            playIconView.setOnClickListener(this);
        }
        if (shareIconView != null) {
            shareIconView.setOnClickListener(this);
        }
        if (productsIconView != null) {
            productsIconView.setOnClickListener(this);
        }
        if (contactButton != null) {
            contactButton.setOnClickListener(this);
        }
        if (likeButton != null) {
            likeButton.setOnClickListener(this);
        }
        if (findViewById(R.id.img_exit) != null) {
            findViewById(R.id.img_exit).setOnClickListener(this);
        }
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
        }
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Integer division drops the remainder. Progress 65500 shows 65 in the label,
                    // while onStopTrackingTouch seeks to 65500 / 1000f = 65.5.
                    int playingLength = progress / 1000;
                    if (currentTimeView != null) {
                        currentTimeView.setText(FormatUtils.formatDuration(playingLength));
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeking waits for the touch to end, so dragging changes only the label.
                    if (presenter != null) {
                        ((LiveVideoPresenter) presenter).seek(seekBar.getProgress() / 1000f);
                    }
                }
            });
        }
    }
}
