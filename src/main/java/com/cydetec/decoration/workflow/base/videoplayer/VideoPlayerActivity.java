/*
 * Shows one video on a full page: onCreate reads the video URL, poster URL and title from the
 * launching Intent's extras into fields, then initView binds them to the title bar and a JzvdStd
 * player. initIntentData must run before initView, because initView reads those fields. Lifecycle
 * callbacks pass pause, resume, back and destroy on to the player's static helpers. Orientation
 * changes show the title bar in portrait and hide it in landscape. Every method except
 * setPresenter first asks PatchProxy whether a patch handles the call, and returns at once if it
 * does.
 */
package com.cydetec.decoration.workflow.base.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 视频播放器页面
 */
public class VideoPlayerActivity extends BaseActivity {
    /**
     * Passed to PatchProxy.proxy at the top of each patched method; the anonymous click listener
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView ivBack;
    private TextView title;
    private RelativeLayout titlebar;
    private String mVideoTitle;
    private String mVideoUrl;
    private String mimgUrl;
    /**
     * Set to this activity in onCreate before initView, which hands it to the image loader and the
     * network checks.
     */
    private Context mContext;

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7228, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        mContext = this;
        initIntentData();
        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ivBack = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.title);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        title.setText(mVideoTitle);
        JzvdStd jzVideo = (JzvdStd) findViewById(R.id.jz_video);
        // The player's own title is left empty because the title is shown in the activity's title
        // bar instead.
        jzVideo.setUp(mVideoUrl, "");
        // The poster loads before the network checks, so it appears even when playback does not
        // start.
        LJImageLoader.with(mContext).url(mimgUrl).scale(1).into(jzVideo.posterImageView);
        ivBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7236, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        // With no network, the player stays set up but idle, and a toast asks the user to check
        // the connection; the return skips the autoplay check.
        if (!CommonUtils.isConnectNet(mContext)) {
            ToastUtils.toast("请检查网络连接");
            return;
        }
        // Autoplay happens only on Wi-Fi; on other networks playback waits for the user.
        if (DeviceInfo.isNetworkTypeWifi(mContext)) {
            jzVideo.startVideo();
        }
    }

    private void initIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any missing extra leaves its field null, and that null reaches setText, setUp and the
        // image loader unchanged.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mVideoUrl = bundle.getString("videoUrl");
                mimgUrl = bundle.getString("imageUrl");
                mVideoTitle = bundle.getString("title");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 7232, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave the title bar as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titlebar.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titlebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When Jzvd.backPress() returns true, the press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Pairs with goOnPlayOnResume in onResume, so playback pauses while the page is hidden and
        // continues when it returns.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases the players Jzvd tracks, so playback does not outlive this page.
        Jzvd.releaseAllVideos();
    }

}
