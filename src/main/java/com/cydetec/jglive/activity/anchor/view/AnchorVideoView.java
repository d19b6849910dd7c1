/*
 * Builds the anchor-side video overlay from layout_anchor_video_view: it binds the playback
 * widgets declared in BaseVideoView and registers this view as their click listener. It also ties
 * the seek bar to the presenter. Seek bar progress is treated as milliseconds. Dragging updates
 * the time label in whole seconds and, on release, asks the LiveVideoPresenter to seek in
 * fractional seconds. initView must run before any of these widgets are used, because the fields
 * stay null until it assigns them.
 */
package com.cydetec.jglive.activity.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.base.presenter.LiveVideoPresenter;
import com.cydetec.jglive.activity.base.view.childview.BaseVideoView;
import com.cydetec.jglive.util.FormatUtils;

//主播页面视频类，包括当前点位信息、点位标题等信息
public class AnchorVideoView extends BaseVideoView implements View.OnClickListener {

    public AnchorVideoView(@NonNull Context context) {
        super(context);
    }

    public AnchorVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must contain the ids that initView looks up; any id that is absent leaves its
     * field null.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.layout_anchor_video_view;
    }

    /**
     * Fills fields inherited from BaseVideoView, then wires listeners; setOnClick relies on this
     * order because it reads the fields just assigned.
     */
    @Override
    public void initView() {
        mSeekBar = findViewById(R.id.seek_bar);
        currentTimeView = findViewById(R.id.tv_play_time);
        durationView = findViewById(R.id.tv_total_time);
        boothTitleView = findViewById(R.id.tv_booth_name);
        productsIconView = findViewById(R.id.img_business);
        boothIconView = findViewById(R.id.img_header);
        shareIconView = findViewById(R.id.img_share);
        boothLayout = findViewById(R.id.rl_booth);
        statisticsLayout = findViewById(R.id.ll_statistics);
        viewCountView = findViewById(R.id.tv_person_num);
        likeCountView = findViewById(R.id.tv_like);
        playIconView = findViewById(R.id.img_play);

        setOnClick();
    }

    /**
     * Each widget is null-checked because findViewById returns null when the layout lacks that id,
     * so layouts without some controls still work.
     */
    private void setOnClick() {
        if (boothIconView != null) {
            boothIconView.setOnClickListener(this);
        }

        if (shareIconView != null) {
            shareIconView.setOnClickListener(this);
        }

        if (productsIconView != null) {
            productsIconView.setOnClickListener(this);
        }

        // The exit button is not kept in a field, so it is looked up again here each time.
        if (findViewById(R.id.img_exit) != null) {
            findViewById(R.id.img_exit).setOnClickListener(this);
        }

        if (playIconView != null) {
            playIconView.setOnClickListener(this);
        }

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Integer division truncates, e.g. progress 65400 gives 65 seconds for the
                    // label; fromUser is ignored, so programmatic progress updates also refresh
                    // the label.
                    int currentPosition = progress / 1000;//换算成秒
                    if (currentTimeView != null) {
                        currentTimeView.setText(FormatUtils.formatDuration(currentPosition));//用来展示进度时间
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks only when the finger is lifted, with float division, so 65400 seeks to
                    // 65.4 seconds rather than the truncated 65 shown on the label; the presenter
                    // must be a LiveVideoPresenter or the cast throws ClassCastException.
                    if (presenter != null) {
                        ((LiveVideoPresenter) presenter).seek(seekBar.getProgress() / 1000f);//移动到对应进度
                    }
                }
            });
        }
    }
}
