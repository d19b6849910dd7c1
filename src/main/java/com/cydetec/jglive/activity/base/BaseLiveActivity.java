/*
 * Abstract base for live-room activities. onCreate reads roomId from the launch intent, inflates
 * the shared layout and wires the reload and exit buttons. It then lets the subclass create the
 * presenter and fill the child list, and adds each child, invisible and holding roomId, to the
 * root frame. The presenter and children follow the activity's lifecycle callbacks, and
 * onStartPlay tells every child that setup is done and loads the blurred cover. A new intent
 * resets the page to its loading state.
 */
package com.cydetec.jglive.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.anchor.AnchorActivity;
import com.cydetec.jglive.activity.base.presenter.LiveBasePresenter;
import com.cydetec.jglive.activity.base.view.LiveRoomView;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.activity.base.view.childview.BaseVideoView;
import com.cydetec.jglive.callback.LoginListener;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.view.TitleBarHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页基类.
 */
public abstract class BaseLiveActivity<LivePresent extends LiveBasePresenter> extends FragmentActivity implements LiveRoomView, LoginListener {
    protected TXCloudVideoView cloudVideoView;

    private TextView errorText;

    private LinearLayout errorLayout;

    private RelativeLayout liveErrorLayout;

    protected FrameLayout videoContainer;

    protected String roomId;

    protected LivePresent presenter;

    private ImageView backgroundImage;

    /**
     * The subclass fills this in initChildViews. List order is the order in which children are
     * added to the root frame, so later entries draw on top.
     */
    private List<BaseChildView> childViews = new ArrayList<>();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered before onCreate, so the registry's login callback points at this activity
        // from the earliest lifecycle step.
        CallbackRegistry.getInstance().setLoginListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取 Intent的对应数据
        initIntentData();
        setContentView(R.layout.activity_base);
        // 初始化 TitleBar
        initTitleBar();
        // TXCloudVideoView 主要用于呈现视频画面
        cloudVideoView = findViewById(R.id.trtc_tc_cloud_view);
        errorText = findViewById(R.id.tv_live_error);
        errorLayout = findViewById(R.id.ll_error);
        liveErrorLayout = findViewById(R.id.rl_live_error);
        backgroundImage = findViewById(R.id.img_bg);
        videoContainer = findViewById(R.id.fl_video);
        findViewById(R.id.tv_reloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading hides the network error layout at once; it reappears only if
                // showNetError is called again.
                presenter.loadRoomInfo();
                errorLayout.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.img_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter is created and given the intent before initChildViews runs, so the
        // subclass can already use it while building children.
        presenter = createPresenter();
        presenter.handleIntent(getIntent());
        // 初始化子View
        initChildViews(childViews);
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                // 初始化子View的_roomId参数
                childViews.get(i).setRoomId(roomId);
                // 子View的根View作为子View加入到该Activity根布局下
                ((FrameLayout) findViewById(R.id.frame_root)).addView(childViews.get(i));
                // Children start hidden, and nothing in this class shows them again.
                childViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra sets roomId to null.
        roomId = intent.getStringExtra("roomId");
        if (presenter != null) {
            presenter.handleIntent(intent);
        }
        // A new intent shows the loading layout and hides every child again, as on first create.
        // roomId is re-read here, so the children receive the value from the new intent.
        if (findViewById(R.id.rl_live_net) != null) {
            findViewById(R.id.rl_live_net).setVisibility(View.VISIBLE);
        }
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).setRoomId(roomId);
                childViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Takes the video surface out of videoContainer; does nothing when the container was not
     * found.
     */
    public void removeVideoView() {
        if (videoContainer != null) {
            videoContainer.removeView(cloudVideoView);
        }
    }

    /**
     * Called once from onCreate with the empty list. Entries added here receive roomId, lifecycle
     * calls and onInitComplete.
     */
    public abstract void initChildViews(List<BaseChildView> childViews);

    /**
     * Called once per onCreate, before handleIntent and initChildViews.
     */
    public abstract LivePresent createPresenter();

    /**
     *初始化TitleBar.
     */
    private void initTitleBar() {
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.setStatusBarTintColor(Color.TRANSPARENT);
        titleBarHelper.apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (CallbackRegistry.getInstance().getAppInfoProvider() != null) {
            // The flag is true for AnchorActivity and its subclasses, and false for any other live
            // page.
            CallbackRegistry.getInstance().getAppInfoProvider().onLiveResume(this instanceof AnchorActivity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public List<BaseChildView> getChildViews() {
        return childViews;
    }

    private void initIntentData() {
        roomId = getIntent().getStringExtra("roomId");
    }

    @Override
    public void hideLoading() {
        if (findViewById(R.id.rl_live_net) != null) {
            // This sets the loading layout to GONE, while onNewIntent sets it back to VISIBLE.
            findViewById(R.id.rl_live_net).setVisibility(View.GONE);
        }
    }

    @Override
    public void showLiveError(String liveErrorText) {
        // This shows the text in an in-page error layout, not a system toast. It stays visible
        // until hideLiveError hides it.
        liveErrorLayout.setVisibility(View.VISIBLE);
        errorText.setText(liveErrorText);
    }

    @Override
    public void hideLiveError() {
        // INVISIBLE keeps the error layout's space reserved in the layout.
        liveErrorLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    /** 直播开始后的初始化操作 */
    @Override
    public void onStartPlay() {
        for (BaseChildView childView : childViews) {
            if (childView == null) {
                continue;
            }
            childView.onInitComplete();
        }
        if (LiveInfoStore.getInstance().getBusinessBean() != null) {
            // The cover loads only after the business bean exists, and 100 is passed as the blur
            // argument.
            LJImageLoader.with(this).url(LiveInfoStore.getInstance().getBusinessBean().coverImageUrl).blur(100).into(backgroundImage);
        }
    }

    public void startPlayVideoChildren() {
        if (childViews != null) {
            for (BaseChildView childView : childViews) {
                // Only BaseVideoView children are started; the others are left as they are.
                if (childView instanceof BaseVideoView) {
                    ((BaseVideoView) childView).startPlay();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the children.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                childViews.get(i).onDestroy();
            }
        }
    }

    public void restartActivity(boolean reload) {
        // Starts the same concrete activity class again with the current roomId and the reload
        // flag; this activity is not finished here.
        Intent intent = new Intent(this, getClass());
        intent.putExtra("roomId", roomId);
        intent.putExtra("reload", reload);
        startActivity(intent);
    }
}
