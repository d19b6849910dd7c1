/*
 * Shows the screen for a live stream that has ended, built from the LiveBusinessBean in the
 * LiveInfoStore singleton. onInitComplete calls show only when the bean's status is 3, the same
 * status that hides AudienceBusinessView. show fills in the anchor, cover, like and view counts
 * and the stream length, then makes the view visible. Clicks either close the hosting Activity or
 * hand over to BaseLiveActivity to replay the recorded video.
 */
package com.cydetec.jglive.activity.audience.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.audience.presenter.AudienceEndPresenter;
import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.util.FormatUtils;
import com.cydetec.jglive.util.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description : 直播结束界面
 */
public class AudienceEndView extends BaseChildView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initView and read by show, so show must not run before initView.
     */
    private TextView liveDurationView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_audience_end_view;
    }

    public AudienceEndView(Context context) {
        super(context);
    }

    public AudienceEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(INVISIBLE);
    }

    @Override
    public AudienceEndPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9881, new Class[0], AudienceEndPresenter.class);
        if(result.isSupported) {
            return (AudienceEndPresenter)result.result;
        }
        return new AudienceEndPresenter(this);
    }

    @Override
    public void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The root view is registered too. A tap on empty space matches neither id and does
        // nothing, but it is consumed instead of reaching views underneath.
        setOnClickListener(this);
        findViewById(R.id.tv_play_video).setOnClickListener(this);
        findViewById(R.id.img_exit).setOnClickListener(this);
        liveDurationView = (TextView)findViewById(R.id.tv_live_during);
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9883, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if(v.getId() == R.id.img_exit) {
            // Exit only finishes the host when the context is an Activity; otherwise the tap is
            // ignored.
            if(getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }
        } else if(v.getId() == R.id.tv_play_video) {
            LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
            // Replay needs a non-empty videoUrl; without a bean or a URL, a toast is shown and the
            // screen stays.
            if(bean == null || TextUtils.isEmpty(bean.videoUrl)) {
                ToastUtils.showText("视频生成中");
            } else if(getContext() instanceof BaseLiveActivity) {
                // The end screen hides itself before BaseLiveActivity starts the video children.
                // When the context is not a BaseLiveActivity, nothing happens.
                setVisibility(INVISIBLE);
                ((BaseLiveActivity)getContext()).startPlayVideoChildren();
            }
        }
    }

    public void show() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null bean skips all filling, and the view is still made visible at the end.
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        if(bean != null) {
            if (bean.anchor != null) {
                LJImageLoader.with(getContext())
                        .url(bean.anchor.avatar)
                        .asCircle()
                        .into(findViewById(R.id.img_header));
                LJImageLoader.with(getContext())
                        .url(bean.coverImageUrl)
                        .blur(100)
                        .into(findViewById(R.id.img_bg));
                ((TextView)findViewById(R.id.tv_live_name)).setText(bean.anchor.title);
            }
            // Each link of the chain is checked, so a partial permissions block just leaves the
            // counts and duration as laid out.
            if (bean.permissions != null && bean.permissions.statisticsInfo != null && bean.permissions.statisticsInfo.items != null) {
                LiveBusinessBean.ItemsBean statistic_like = null;
                LiveBusinessBean.ItemsBean statistic_view = null;

                for(LiveBusinessBean.ItemsBean itemBean: bean.permissions.statisticsInfo.items) {
                    if(itemBean == null) {
                        continue;
                    }
                    // The key comparison runs on every item, so when a key appears twice, the last
                    // non-null item with that key wins.
                    if(TextUtils.equals(itemBean.key, "like")) {
                        statistic_like = itemBean;
                    }
                    if(TextUtils.equals(itemBean.key, "view")) {
                        statistic_view = itemBean;
                    }
                }
                if (statistic_view != null) {
                    ((TextView)findViewById(R.id.tv_person_num)).setText(String.valueOf(statistic_view.value));
                }
                if (statistic_like != null) {
                    ((TextView)findViewById(R.id.tv_person_like)).setText(String.valueOf(statistic_like.value));
                }

                // A recorded videoDuration takes precedence. Otherwise the elapsed time is derived
                // from startedTimestamp, which is compared against seconds.
                if(bean.videoDuration > 0) {
                    liveDurationView.setText(FormatUtils.formatDuration(bean.videoDuration));
                } else {
                    // Current epoch seconds minus the start, e.g. 1,000,120 − 1,000,000 = 120
                    // seconds passed to formatDuration. The long is narrowed to int.
                    long duration = System.currentTimeMillis() / 1000 - bean.startedTimestamp;
                    liveDurationView.setText(FormatUtils.formatDuration((int)duration));
                }

            }
        }
        setVisibility(VISIBLE);

    }

    @Override
    public void onInitComplete() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInitComplete();
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();
        // Shows this screen only for status 3 with a non-null bean; in every other case its
        // visibility is left as it is.
        boolean show = bean != null && bean.status == 3;
        if(show) {
            show();
        }
    }
}
