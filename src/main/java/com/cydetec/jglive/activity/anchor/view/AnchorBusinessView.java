/*
 * Anchor's in-room overlay: it shows the booth header, like and viewer counts, a timer, a
 * scrolling caption list, and buttons to open the room, switch camera, share, show products and
 * exit. Its AnchorPresenter pushes counts, time, captions and revocations into the widgets through
 * the AnchorVideoCallback methods, and each button click is forwarded back to that presenter.
 * onInitComplete reads the business data from LiveInfoStore to decide whether the overlay appears
 * at all and which sections the permissions allow. showEndView hands over to the end screen in
 * AnchorActivity.
 */
package com.cydetec.jglive.activity.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.live.controller.im.entity.RevokeMsg;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.anchor.AnchorActivity;
import com.cydetec.jglive.activity.anchor.presenter.AnchorPresenter;
import com.cydetec.jglive.activity.base.CaptionAdapter;
import com.cydetec.jglive.activity.base.presenter.core.BasePresenter;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.entity.CaptionItemBean;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.util.ResourceUtils;

import java.util.List;

public class AnchorBusinessView extends BaseChildView implements View.OnClickListener, AnchorVideoCallback {

    /**
     * Set up in initView; the update methods check these for null, so calls made before initView
     * do nothing.
     */
    private RecyclerView captionRecycler;
    private CaptionAdapter captionAdapter;
    private TextView timeText;
    private TextView likeNumText;
    private TextView personNumText;
    private TextView boothNameText;
    private TextView openButton;
    private ImageView headerImage;
    private ImageView businessImage;
    private ImageView shareImage;


    @Override
    public BasePresenter createPresenter() {
        return createAnchorPresenter();
    }

    public AnchorBusinessView(Context context) {
        super(context);
    }

    public AnchorBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorBusinessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onClick casts presenter to AnchorPresenter, so the type built here must stay an
     * AnchorPresenter.
     */
    public AnchorPresenter createAnchorPresenter() {
        return new AnchorPresenter(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_anchor_business;
    }

    @Override
    public void initView() {
        applyStatusBarPadding();
        captionRecycler = (RecyclerView) findViewById(R.id.recycle_list);
        timeText = (TextView) findViewById(R.id.tv_time);
        likeNumText = (TextView) findViewById(R.id.tv_like_num);
        personNumText = (TextView) findViewById(R.id.tv_person_num);
        boothNameText = (TextView) findViewById(R.id.tv_booth_name);
        headerImage = (ImageView) findViewById(R.id.img_header);
        businessImage = (ImageView) findViewById(R.id.img_business);
        shareImage = (ImageView) findViewById(R.id.img_share);
        openButton = findViewById(R.id.tv_open);
        initCaptionList();
        bindClickListeners();
    }

    private void applyStatusBarPadding() {
        // Top padding equal to the status bar height keeps the overlay's top row below the status
        // bar.
        setPadding(0, ResourceUtils.getStatusBarHeight(getContext()), 0, 0);
    }

    private void initCaptionList() {
        captionAdapter = new CaptionAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short caption list against the bottom of the recycler,
        // with the newest item last.
        layoutManager.setStackFromEnd(true);
        captionRecycler.setLayoutManager(layoutManager);
        captionRecycler.setAdapter(captionAdapter);
    }

    private void bindClickListeners() {
        openButton.setOnClickListener(this);
        findViewById(R.id.img_switch_camera).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        shareImage.setOnClickListener(this);
        businessImage.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        findViewById(R.id.img_exit).setOnClickListener(this);
    }

    @Override
    public void showLikeCount(String count) {
        if (likeNumText != null) {
            likeNumText.setText(count);
        }
    }

    @Override
    public void showViewerCount(String viewerCount) {
        if (personNumText != null) {
            personNumText.setText(viewerCount);
        }
    }

    @Override
    public void showTimerAndCaptions() {
        // Replaces the open button with the timer group and reveals the caption list.
        findViewById(R.id.tv_open).setVisibility(GONE);
        findViewById(R.id.ll_time_group).setVisibility(View.VISIBLE);
        captionRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
        LiveBusinessBean businessBean = LiveInfoStore.getInstance().getBusinessBean();
        if (businessBean != null) {
            // With status 3 the overlay stays invisible, and none of the notice, permissions or
            // button text is applied.
            if (businessBean.status == 3) {
                setVisibility(INVISIBLE);
                return;
            }
            if (businessBean.config != null) {
                // The notice bullet from config becomes the first caption, under a fixed label.
                showCaption(new CaptionItemBean("公告", businessBean.config.noticeBullet));
            }
            bindPermissions(businessBean);
            setVisibility(VISIBLE);
            // isPublished picks the button label: start_live when true, publish_live when false.
            openButton.setText(getResources().getString(businessBean.isPublished ? R.string.start_live : R.string.publish_live));
        }
    }

    @Override
    public void showCaption(CaptionItemBean captionItemBean) {
        // After appending, the list scrolls to the new last item so the latest caption is in view.
        if (captionItemBean != null && captionAdapter != null && captionRecycler != null) {
            captionAdapter.addItem(captionItemBean);
            ((LinearLayoutManager) captionRecycler.getLayoutManager()).
                    scrollToPositionWithOffset(captionAdapter.getItemCount() - 1, 0);
        }
    }


    @Override
    public void removeRevokedMessages(List<RevokeMsg.MsgId> msgIds) {
        if (captionAdapter != null) {
            // Captions are removed by message id, so those of revoked messages disappear from the
            // list.
            captionAdapter.removeRevoked(msgIds);
        }
    }

    @Override
    public void openListSchema() {
        // Needs both the click handler and the business data; the handler gets no view, the list
        // schema and an empty string.
        if (CallbackRegistry.getInstance().getClickHandler() != null && LiveInfoStore.getInstance().getBusinessBean()!= null) {
            CallbackRegistry.getInstance().getClickHandler().handleClick(null,LiveInfoStore.getInstance().getBusinessBean().listSchema,getContext(),"");
        }
    }

    private void bindPermissions(LiveBusinessBean businessBean) {
        if (businessBean == null) {
            return;
        }
        // Each permission section drives one part of the overlay. A missing booth, products or
        // share section hides that part, while a missing statisticsInfo leaves the counts row as
        // the layout set it. With no permissions object nothing is changed.
        if (businessBean.permissions != null) {
            if (businessBean.permissions.booth != null) {
                findViewById(R.id.rl_booth).setVisibility(businessBean.permissions.booth.display ? VISIBLE : GONE);
                // The booth icon is loaded as a circle into the header image even when display is
                // false.
                LJImageLoader.with(getContext()).url(businessBean.permissions.booth.icon)
                        .asCircle()
                        .into(headerImage);
                boothNameText.setText(businessBean.permissions.booth.title);
            } else {
                findViewById(R.id.rl_booth).setVisibility(GONE);
            }
            if (businessBean.permissions.statisticsInfo != null) {
                findViewById(R.id.ll_number_show).setVisibility(businessBean.permissions.statisticsInfo.display ? VISIBLE : GONE);
            }
            if (businessBean.permissions.products != null) {
                businessImage.setVisibility(businessBean.permissions.products.display ? VISIBLE : GONE);
                LJImageLoader.with(getContext()).url(businessBean.permissions.products.icon)
                        .asCircle()
                        .into(businessImage);
            } else {
                businessImage.setVisibility(GONE);
            }
            if (businessBean.permissions.share != null) {
                shareImage.setVisibility(businessBean.permissions.share.display ? VISIBLE : GONE);
            } else {
                shareImage.setVisibility(GONE);
            }

        }

    }

    @Override
    public void showTime(String time) {
        if (timeText != null) {
            timeText.setText(time);
        }
    }

    @Override
    public void showEndView() {
        // The overlay hides itself and asks for the end view only when it is hosted directly by
        // AnchorActivity.
        setVisibility(GONE);
        if (getContext() instanceof AnchorActivity) {
            ((AnchorActivity) getContext()).showEndView();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a presenter exists; each listed button id maps to one
        // AnchorPresenter action, and any other id is ignored.
        if (presenter == null) {
            return;
        }
        if (v.getId() == R.id.tv_open) {
            ((AnchorPresenter) presenter).enterRoom();
        } else if (v.getId() == R.id.img_switch_camera) {
            ((AnchorPresenter) presenter).switchCamera();
        } else if (v.getId() == R.id.img_share) {
            ((AnchorPresenter) presenter).share(v, getContext());
        } else if (v.getId() == R.id.img_exit) {
            ((AnchorPresenter) presenter).exit(getContext());
        } else if (v.getId() == R.id.img_business) {
            ((AnchorPresenter) presenter).showGoodsPopup(getContext(), businessImage);
        } else if (v.getId() == R.id.img_header) {
            ((AnchorPresenter) presenter).showAnchorPopup(getContext(), headerImage);
        }
    }
}
