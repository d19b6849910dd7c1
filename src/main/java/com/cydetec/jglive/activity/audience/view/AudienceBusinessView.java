/*
 * Binds the business-info overlay for an audience watching a live stream: it finds its child
 * views, wires their clicks to an AudienceLivePresenter, and fills them from the LiveBusinessBean
 * held by the LiveInfoStore singleton. initView must run first, because every other method reads
 * the view fields it sets. onInitComplete then either shows the overlay with anchor data, feature
 * toggles and a blurred cover, or hides it when the bean's status is 3. The presenter pushes
 * updates back through the AudienceView methods: counts, captions, like animations and
 * revoked-message removal.
 */
package com.cydetec.jglive.activity.audience.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.live.controller.im.entity.RevokeMsg;
import com.ke.live.utils.UIUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.activity.audience.presenter.AudienceLivePresenter;
import com.cydetec.jglive.activity.base.CaptionAdapter;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.cydetec.jglive.entity.CaptionItemBean;
import com.cydetec.jglive.holder.LiveInfoStore;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.view.FabulousView;
import com.cydetec.jglive.view.FloatingBitmap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Random;

/**
 * Each public and private method first asks PatchProxy with its own numeric id; when the result is
 * supported, the method returns at once, or returns the proxied result, without running its body.
 */
public class AudienceBusinessView extends BaseChildView implements View.OnClickListener, AudienceView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView liveNameView;
    private TextView likeNumView;
    private TextView personNumView;
    private TextView liveInfoView;
    private CaptionAdapter captionAdapter;
    private ImageView likeImage;
    private ImageView shareImage;
    private FabulousView fabulousView;
    /**
     * The five like icons, decoded on the first showLikeAnimation call and reused by every later
     * call.
     */
    private Bitmap[] likeBitmaps;
    /**
     * Screen x/y the like animation starts from, computed once by initLikeOrigin and then kept.
     */
    private int[] likeOrigin;
    private ImageView headerImage;
    private ImageView liveIconImage;
    private ImageView bgImage;
    private FrameLayout bgFrame;
    private ImageView businessListImage;
    private RecyclerView captionList;
    private TextView boothNameView;
    private TextView telView;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_audience_business;
    }

    public AudienceBusinessView(Context context) {
        super(context);
    }

    public AudienceBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceBusinessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bgImage = findViewById(R.id.img_bg);
        likeNumView = findViewById(R.id.tv_like_num);
        personNumView = findViewById(R.id.tv_person_num);
        captionList = findViewById(R.id.recycle_list);
        likeImage = findViewById(R.id.img_like);
        fabulousView = findViewById(R.id.fabulous_view);
        headerImage = findViewById(R.id.img_header);
        liveIconImage = findViewById(R.id.img_live_icon);
        liveNameView = findViewById(R.id.tv_live_name);
        liveInfoView = findViewById(R.id.tv_live_info);
        boothNameView = findViewById(R.id.tv_booth_name);
        telView = findViewById(R.id.tv_tel);
        businessListImage = findViewById(R.id.img_business_list);
        shareImage = findViewById(R.id.img_share);
        liveInfoView.setSelected(true);
        bgFrame = findViewById(R.id.fl_bg);

        // Both helpers read fields assigned just above (captionList, likeImage, telView and
        // others), so they must run after the findViewById calls.
        initCaptionList();
        bindClickListeners();

    }

    private void initCaptionList() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        captionAdapter = new CaptionAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short caption list pinned to the bottom of the
        // RecyclerView, so new captions appear where the scroll in addCaption lands.
        layoutManager.setStackFromEnd(true);
        captionList.setLayoutManager(layoutManager);
        captionList.setAdapter(captionAdapter);
    }

    private void bindClickListeners() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // liveIconImage is not registered here; it only gets this listener in updateAnchor, and
        // only when the bean has an anchor.
        findViewById(R.id.tv_im).setOnClickListener(this);
        likeImage.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        businessListImage.setOnClickListener(this);
        telView.setOnClickListener(this);
        findViewById(R.id.img_exit).setOnClickListener(this);
        shareImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9866, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are ignored while no presenter exists, since every branch below casts presenter
        // and calls into it.
        if (presenter == null) {
            return;
        }
        int i = v.getId();
        // Each id maps to one presenter call. The tv_im branch casts the context to
        // FragmentActivity, so it throws if this view is hosted by any other kind of context. The
        // goods popup is anchored to headerImage, not to the tapped view.
        if (i == R.id.tv_im) {
            ((AudienceLivePresenter) presenter).showSendMsgDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } else if (i == R.id.img_share) {
            ((AudienceLivePresenter) presenter).shareLive(v, getContext());
        } else if (i == R.id.img_like) {
            ((AudienceLivePresenter) presenter).onLikeClicked();
        } else if (i == R.id.img_header) {
            ((AudienceLivePresenter) presenter).showAnchorPopup(getContext(), headerImage);
        } else if (i == R.id.img_business_list) {
            ((AudienceLivePresenter) presenter).showGoodsPopup(getContext(), headerImage);
        } else if (i == R.id.tv_tel) {
            ((AudienceLivePresenter) presenter).openDesignerSchema(v, "showAppoint", getContext());
        } else if (i == R.id.img_exit) {
            ((AudienceLivePresenter) presenter).finish(getContext());
        } else if (i == R.id.img_live_icon) {
            ((AudienceLivePresenter) presenter).openAnchorSchema(v);
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9867, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops and clears any floating like bitmaps still running; the null check covers a
        // destroy before initView has run.
        if (fabulousView != null) {
            fabulousView.stop();
            fabulousView.clear();
        }
    }

    @Override
    public AudienceLivePresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9868, new Class[0], AudienceLivePresenter.class);
        if(result.isSupported) {
            return (AudienceLivePresenter)result.result;
        }
        // Passes this view to the presenter, which is how the presenter's calls reach the
        // AudienceView methods below.
        return new AudienceLivePresenter(this);
    }

    @Override
    public void showLikeCount(String likeCount) {
        if(PatchProxy.proxy(new Object[]{likeCount}, this, changeQuickRedirect, false, 9869, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null checks let the presenter call these setters safely before initView has assigned
        // the TextViews.
        if (likeNumView != null) {
            likeNumView.setText(likeCount);
        }
    }

    @Override
    public void showViewerCount(String viewerCount) {
        if(PatchProxy.proxy(new Object[]{viewerCount}, this, changeQuickRedirect, false, 9870, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (personNumView != null) {
            personNumView.setText(viewerCount);
        }
    }

    @Override
    public void addCaption(CaptionItemBean item) {
        if(PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9871, new Class[]{CaptionItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens unless the item and both caption fields exist. The cast below relies on
        // initCaptionList having installed a LinearLayoutManager.
        if(item != null && captionAdapter != null && captionList != null) {
            captionAdapter.addItem(item);
            LinearLayoutManager layoutManager = (LinearLayoutManager)captionList.getLayoutManager();
            // Scrolls to the last index after the add, for example index 4 once the adapter holds
            // five captions, so the newest caption is shown.
            layoutManager.scrollToPositionWithOffset(captionAdapter.getItemCount() - 1, 0);
        }
    }

    @Override
    public void showLikeAnimation() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Decoding happens once; later calls reuse the same five Bitmaps and pick one at random
        // for each floating item.
        if (likeBitmaps == null) {
            likeBitmaps = new Bitmap[5];
            likeBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_0);
            likeBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_1);
            likeBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_2);
            likeBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_3);
            likeBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_4);
        }
        Random random = new Random();
        // The origin must be known before the loop, because every FloatingBitmap starts from
        // likeOrigin[0] and likeOrigin[1].
        initLikeOrigin();
        // The bound is redrawn on every pass as 3, 4 or 5. Passes 0 to 2 always run, pass 3 runs
        // only if the draw is at least 4, pass 4 only if it is 5, so each call adds three to five
        // items.
        for(int i = 0; i < random.nextInt(3) + 3; i++) {
            // Each item starts at the like button's centre. The last two arguments are 180 dp
            // converted to pixels and the screen height.
            FloatingBitmap floatingBitmap =
                    new FloatingBitmap(likeBitmaps[random.nextInt(likeBitmaps.length)], likeOrigin[0], likeOrigin[1], UIUtils.getPixel(180.0F), UIUtils.getScreenHeight());
            fabulousView.addItem(floatingBitmap);
        }
    }

    @Override
    public void removeRevokedMessages(List<RevokeMsg.MsgId> msgIds) {
        if(PatchProxy.proxy(new Object[]{msgIds}, this, changeQuickRedirect, false, 9873, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if(captionAdapter != null) {
            // Revocation is delegated to the adapter with the whole id list; before
            // initCaptionList has run there is no adapter and the call does nothing.
            captionAdapter.removeRevoked(msgIds);
        }
    }

    @Override
    public void hide() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE keeps the overlay's layout space, unlike hideCoverBackground, which uses GONE
        // on bgFrame.
        setVisibility(INVISIBLE);
    }

    @Override
    public void hideCoverBackground() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // bgFrame is only assigned in initView, so this must not be called before initView.
        bgFrame.setVisibility(GONE);
    }

    public Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9876, new Class[0], Activity.class);
        if(result.isSupported) {
            return (Activity)result.result;
        }
        // Returns null when the context is not an Activity, for example a wrapping context;
        // callers must check.
        if(getContext() instanceof Activity) {
            return (Activity)getContext();
        }
        return null;
    }

    private void initLikeOrigin() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (likeOrigin == null) {
            // 以点赞按钮的水平中心作为动画起点
            likeOrigin = new int[2];
            // getLocationOnScreen writes the button's left x and top y. Adding half the width
            // moves x to the centre, e.g. left 900 with width 120 gives 960. The value is fixed
            // from the first call on, so it uses the button's position at that moment.
            likeImage.getLocationOnScreen(likeOrigin);
            likeOrigin[0] += likeImage.getWidth() / 2;
        }
    }

    @Override
    public void onInitComplete() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInitComplete();
        // Reads the shared bean that AudienceEndView also uses. Its status decides which of the
        // two views is shown, and when it is null this view is left as it is.
        LiveBusinessBean bean = LiveInfoStore.getInstance().getBusinessBean();

        if (bean != null) {
            // Status 3 hides this overlay; AudienceEndView.onInitComplete shows itself for exactly
            // that status.
            if (bean.status != 3) {
                if (bean.config != null) {
                    // The notice bullet becomes the first caption, titled with the notice string
                    // resource, and only when the bean has a config.
                    addCaption(new CaptionItemBean(getContext().getString(R.string.notice), bean.config.noticeBullet));
                }
                updateAnchor(bean);
                updatePermissions(bean);
                setVisibility(VISIBLE);
                bgFrame.setVisibility(VISIBLE);
                // The cover image is loaded with blur(100) into bgImage, behind the overlay
                // controls.
                LJImageLoader.with(getContext())
                        .blur(100)
                        .url(bean.coverImageUrl)
                        .into(bgImage);
            } else {
                setVisibility(INVISIBLE);
            }
        }
    }

    private void updatePermissions(LiveBusinessBean bean) {
        if(PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 9879, new Class[]{LiveBusinessBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a permissions block, every toggle below keeps whatever visibility the layout
        // gave it.
        if (bean.permissions == null) {
            return;
        }

        if (bean.permissions.booth != null) {
            // A present block shows or hides its row by its display flag. A missing booth,
            // products, share or contact block hides the matching view, while a missing
            // statisticsInfo leaves the statistics row untouched.
            findViewById(R.id.rl_booth).setVisibility(bean.permissions.booth.display ? VISIBLE : GONE);
            LJImageLoader.with(getContext())
                    .url(bean.permissions.booth.icon)
                    .asCircle()
                    .into(headerImage);
            boothNameView.setText(bean.permissions.booth.title);
        } else {
            findViewById(R.id.rl_booth).setVisibility(GONE);
        }

        if (bean.permissions.statisticsInfo != null) {
            findViewById(R.id.ll_statistics).setVisibility(bean.permissions.statisticsInfo.display ? VISIBLE : GONE);
            LiveBusinessBean.ItemsBean statistic_like = null;
            LiveBusinessBean.ItemsBean statistic_view = null;

            // The items list is iterated without a null check of its own, so statisticsInfo is
            // expected to carry one.
            for(LiveBusinessBean.ItemsBean itemBean: bean.permissions.statisticsInfo.items) {
                if(itemBean == null) {
                    continue;
                }
                // The key comparison runs on every item, so when several items share a key, the
                // last non-null one wins.
                if(TextUtils.equals("like", itemBean.key)) {
                    statistic_like = itemBean;
                }
                if(TextUtils.equals("view", itemBean.key)) {
                    statistic_view = itemBean;
                }
            }
            // Only the icons come from these items; the counts are set separately through
            // showLikeCount and showViewerCount.
            if (statistic_like != null) {
                LJImageLoader.with(getContext())
                        .url(statistic_like.icon)
                        .asCircle()
                        .into(findViewById(R.id.img_like_icon));
            }
            if (statistic_view != null) {
                LJImageLoader.with(getContext())
                        .url(statistic_view.icon)
                        .asCircle()
                        .into(findViewById(R.id.img_person_number));
            }
        }

        if (bean.permissions.products != null) {
            findViewById(R.id.img_business_list).setVisibility(bean.permissions.products.display ? VISIBLE : GONE);
            LJImageLoader.with(getContext())
                    .url(bean.permissions.products.icon)
                    .asCircle()
                    .into(findViewById(R.id.img_business_list));
        } else {
            findViewById(R.id.img_business_list).setVisibility(GONE);
        }
        if (bean.permissions.share != null) {
            shareImage.setVisibility(bean.permissions.share.display ? VISIBLE : GONE);
        } else {
            shareImage.setVisibility(GONE);
        }
        if (bean.permissions.contact != null) {
            telView.setVisibility(bean.permissions.contact.display ? VISIBLE : GONE);
        } else {
            telView.setVisibility(GONE);
        }
    }

    private void updateAnchor(LiveBusinessBean data) {
        if(PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9880, new Class[]{LiveBusinessBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without an anchor, the name, subtitle and avatar keep their layout defaults, and the
        // avatar never becomes clickable.
        if(data.anchor != null) {
            liveInfoView.setText(data.anchor.subtitle);
            liveNameView.setText(data.anchor.title);
            LJImageLoader.with(getContext())
                    .url(data.anchor.avatar)
                    .asCircle()
                    .into(liveIconImage);
            liveIconImage.setOnClickListener(this);
        }
    }
}
