/*
 * End-of-broadcast screen for the anchor, with a cover image, a blurred background, viewer and
 * like totals, the broadcast duration, and buttons to replay the video or go back. It is revealed
 * by show(), which AnchorEndPresenter calls on a stop-live message and onInitComplete calls when
 * the stored business data already has status 3. Replay hides this screen and asks the hosting
 * BaseLiveActivity to start its video children. Back goes through the presenter to the list
 * schema.
 */
package com.cydetec.jglive.activity.anchor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ke.live.framework.core.video.SimpleCloudImpl;
import com.ke.live.framework.core.video.VideoManager;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.anchor.presenter.AnchorEndPresenter;
import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.util.FormatUtils;
import com.cydetec.jglive.util.ToastUtils;

public class AnchorEndView extends BaseChildView implements View.OnClickListener {
    private TextView liveDurationText;

    @Override
    public BasePresenter createPresenter() {
        return createEndPresenter();
    }

    public AnchorEndView(Context context) {
        super(context);
    }

    public AnchorEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(INVISIBLE);
    }

    public AnchorEndPresenter createEndPresenter() {
        return new AnchorEndPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_anchor_end;
    }

    @Override
    public void initView() {
        // The root itself is clickable, so taps on the screen's background are consumed here and
        // match no branch in onClick.
        setOnClickListener(this);
        findViewById(R.id.tv_play_video).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        liveDurationText = (TextView) findViewById(R.id.tv_live_during);
    }

    @Override
    public void setRoomId(String roomId) {
        super.setRoomId(roomId);
        // After the base handling, the cloud listener is registered on the given room.
        VideoManager.getInstance().registerCloudListener(roomId, cloudListener);
    }

    private SimpleCloudImpl cloudListener = new SimpleCloudImpl() {

        @Override
        public void onStopPublishing(int errCode, String errMsg) {
            super.onStopPublishing(errCode, errMsg);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_play_video) {
            if (getContext() instanceof BaseLiveActivity) {
                LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
                // Without a video URL there is nothing to play, so a toast is shown and the screen
                // stays.
                if (bean == null || TextUtils.isEmpty(bean.videoUrl)) {
                    ToastUtils.showText("视频生成中");
                    return;
                }
                // When an app-level provider is registered, it is told that video playback is
                // active.
                if (CallbackRegistry.getInstance().getAppInfoProvider() != null) {
                    CallbackRegistry.getInstance().getAppInfoProvider().setVideoPlayback(true);
                }
                // Hide this screen and start play on the activity's video children, so playback
                // takes over.
                setVisibility(INVISIBLE);
                ((BaseLiveActivity) getContext()).startPlayVideoChildren();
            }
        } else if (v.getId() == R.id.tv_back) {
            if (presenter != null) {
                ((AnchorEndPresenter) presenter).jumpToListSchema(v, getContext());
            }
        }
    }

    public void show() {
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        if (bean != null) {
            // The same cover image fills the header and, blurred by 100, the background.
            LJImageLoader.with(getContext()).url(bean.coverImageUrl)
                    .into(findViewById(R.id.img_header));
            LJImageLoader.with(getContext()).url(bean.coverImageUrl)
                    .blur(100)
                    .into(findViewById(R.id.img_bg));
            if (bean.permissions != null && bean.permissions.statisticsInfo != null &&
                    bean.permissions.statisticsInfo.items != null) {
                // itemsBean ends up holding the view item and itemsBean2 the like item. Null items
                // are skipped, and if a key appears more than once, the last one in the list wins.
                LiveBusinessBean.ItemsBean itemsBean = null;
                LiveBusinessBean.ItemsBean itemsBean2 = null;
                for (LiveBusinessBean.ItemsBean itemBean : bean.permissions.statisticsInfo.items) {
                    if (itemBean != null && TextUtils.equals("like", itemBean.key)) {
                        itemsBean2 = itemBean;
                    } else if (itemBean != null && TextUtils.equals("view", itemBean.key)) {
                        itemsBean = itemBean;
                    }
                }
                if (itemsBean != null) {
                    ((TextView) findViewById(R.id.tv_person_num)).setText(String.valueOf(itemsBean.value));
                }
                if (itemsBean2 != null) {
                    ((TextView) findViewById(R.id.tv_person_like)).setText(String.valueOf(itemsBean2.value));
                }
                // A positive videoDuration is used as it is; otherwise the duration is the time
                // since startedTimestamp in seconds. For example, now 1,000,600 s and start
                // 1,000,000 s gives 600, which is passed to formatDuration. The duration is only
                // set when the statistics items exist.
                if (bean.videoDuration > 0) {
                    liveDurationText.setText(FormatUtils.formatDuration(bean.videoDuration));
                } else {
                    liveDurationText.setText(FormatUtils.formatDuration(
                            (int) ((System.currentTimeMillis() / 1000) - bean.startedTimestamp)));
                }
            }
        }
        // The screen becomes visible even when no business data is stored, leaving the layout's
        // default texts in place.
        setVisibility(VISIBLE);
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        if (bean != null) {
            // If the data already has status 3 at init time, the end screen is shown at once
            // instead of waiting for a stop-live message.
            if (bean.status == 3) {
                show();
            }
        }
    }

}
