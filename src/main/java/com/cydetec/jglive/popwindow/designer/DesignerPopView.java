/*
 * Popup that shows a designer's profile for a live room: avatar, name, certification badge, tags,
 * a follow button and up to two album cases. initContentView looks up the views, and onShow resets
 * any error state and asks DesignerPresenter to load. The presenter then calls back into bindData
 * on success or showError on failure. The follow button's own text records whether the user
 * follows the designer: setFollowState writes it, and the click listener reads it to choose
 * between follow and unfollow.
 */
package com.cydetec.jglive.popwindow.designer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;
import com.cydetec.jglive.callback.ClickHandler;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.popwindow.bean.DesingerHomeData;
import com.cydetec.jglive.popwindow.base.BasePopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DesignerPopView extends BasePopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView avatarView;
    private TextView nameView;
    private TextView followButton;
    private ImageView avatarBackgroundView;
    private FlowLayout tagsLayout;
    private ImageView certificationIcon;
    private TextView certificationText;
    private ImageView albumIcon1;
    private ImageView albumIcon2;
    private TextView albumText1;
    private TextView albumText2;
    private TextView moreView;
    private TextView hotTitleView;
    private DesignerPresenter presenter;

    private View mLoadingView;
    private View errorView; //错误界面
    /**
     * When false, the follow button and the more link are hidden, and no follow or profile click
     * listeners are attached.
     */
    private boolean showFollow;


    public DesignerPopView(Context context, boolean showFollow, String roomId, String source, String
            userId) {
        super(context);
        this.showFollow = showFollow;
        // The presenter keeps a reference back to this view so it can deliver its callbacks.
        presenter = new DesignerPresenter(this, roomId, source, userId);
        // moreView is assigned only in initContentView, so the null check skips this step if that
        // has not run. When following is allowed the link is INVISIBLE, keeping its layout space
        // until bindData shows it; otherwise it is GONE.
        if (null != moreView)
        moreView.setVisibility(this.showFollow ? View.INVISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.designer_pop_window;
    }

    /**
     * Looks up every child view from the inflated layout. onShow, bindData and the other methods
     * use these fields without null checks, so this must run before them.
     */
    @Override
    public void initContentView(View view) {
        // When the Robust redirect reports the call as supported, the redirected code has handled
        // it and this body is skipped. Every method in this class starts with the same guard.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10066, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        tagsLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        avatarBackgroundView = (ImageView) view.findViewById(R.id.iv_avatar_background);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        followButton = (TextView) view.findViewById(R.id.tv_follow);
        certificationIcon = (ImageView) view.findViewById(R.id.tag_iv);
        certificationText = (TextView) view.findViewById(R.id.tag_tv);
        albumIcon1 = (ImageView) view.findViewById(R.id.show_iv_1);
        albumIcon2 = (ImageView) view.findViewById(R.id.show_iv_2);
        albumText1 = (TextView) view.findViewById(R.id.show_tv_1);
        albumText2 = (TextView) view.findViewById(R.id.show_tv_2);
        moreView = (TextView) view.findViewById(R.id.more);
        hotTitleView = (TextView) view.findViewById(R.id.hot_title);
        errorView = view.findViewById(R.id.error);
        mLoadingView = view.findViewById(R.id.loading_view);
    }

    /**
     * Only when an earlier load has failed does it swap the error view back to the loading view.
     * loadDesignerInfo returns at once if data is already cached, so reopening after a successful
     * load keeps the earlier binding without a new request.
     */
    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        presenter.loadDesignerInfo();
    }

    /**
     * Nothing is released on dismiss; the presenter and its cached data stay in place for the next
     * show.
     */
    @Override
    public void onDismiss() {

    }


    /**
     * Called by the presenter when the response is null or its code is not 2000.
     */
    void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the presenter with a successful payload. The loading and error views are hidden
     * first. Follow controls are then wired or hidden according to showFollow. Finally the avatar,
     * certification, name, tags, follow state and album cases are bound from data.
     */
    void bindData(final DesingerHomeData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10069, new Class[]{DesingerHomeData.class}, Void.TYPE).isSupported) {
            return;
        }
        avatarBackgroundView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (showFollow) {
            moreView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            // One listener serves both the avatar and the more link, and opens the designer's
            // schema.
            View.OnClickListener moreOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10073, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An empty schema or a missing ClickHandler makes the click do nothing. If an
                    // app info provider is registered, it is told before navigation.
                    if (!TextUtils.isEmpty(data.schema)) {
                        ClickHandler handler = CallbackRegistry.getInstance().getClickHandler();
                        if (null == handler) {
                            return;
                        }
                        if (CallbackRegistry.getInstance().getAppInfoProvider()!=null){
                            CallbackRegistry.getInstance().getAppInfoProvider().onOpenDesignerSchema(false);
                        }
                        handler.handleClick(v, data.schema, v.getContext(), "");
                    }
                }
            };
            avatarView.setOnClickListener(moreOnClickListener);
            moreView.setOnClickListener(moreOnClickListener);

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10074, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The displayed text stands for the follow state. "已关注", as written by
                    // setFollowState for the followed state, triggers unfollow; any other
                    // non-empty text triggers follow; empty text is ignored.
                    String buttonText = followButton.getText().toString();
                    if (TextUtils.isEmpty(buttonText)) {
                        return;
                    }
                    if (TextUtils.equals(buttonText, "已关注")) {
                        presenter.unfollow(mContext, followButton);
                    } else {
                        presenter.follow(mContext, followButton);
                    }
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        }
        LJImageLoader.with(mContext).url(data.avatar).into(avatarView);
        // Only a certificationStatus of exactly 1 gets live_avatar_background and the
        // certification icon. Any other value gets the white background and the text label
        // instead.
        if (data.certificationStatus == 1) {
            avatarBackgroundView.setImageResource(R.drawable.live_avatar_background);
            certificationIcon.setVisibility(View.VISIBLE);
            certificationText.setVisibility(View.GONE);
        } else {
            avatarBackgroundView.setImageResource(R.drawable.live_avatar_background_white);
            certificationIcon.setVisibility(View.GONE);
            certificationText.setVisibility(View.VISIBLE);
        }
        nameView.setText(data.displayName);
        // Null or empty tags hide the layout. Otherwise the previous tag views are removed first,
        // so rebinding does not pile up duplicates, and one inflated text_tag view is added per
        // tag.
        if (null == data.tags || data.tags.size() == 0) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.removeAllViews();
            for (String tag : data.tags) {
                TextView tagView = (TextView) View.inflate(mContext, R.layout.text_tag, null);
                tagView.setText(tag);
                tagsLayout.addView(tagView);
            }
        }
        // The initial follow state comes from isAttention; later changes come from the presenter's
        // follow and unfollow responses.
        setFollowState(data.isAttention);
        bindAlbumCases(data);
    }

    /**
     * 绑定设计师下面案例的信息
     */
    private void bindAlbumCases(DesingerHomeData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10070, new Class[]{DesingerHomeData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows at most two cases. A null or empty list hides the title and both slots, one case
        // fills only the first slot, and two or more fill both. With five cases, only indexes 0
        // and 1 are shown and the rest are ignored.
        if (null == data.albumCaseList || data.albumCaseList.size() == 0) {
            hotTitleView.setVisibility(View.GONE);
            albumText1.setVisibility(View.GONE);
            albumText2.setVisibility(View.GONE);
            albumIcon1.setVisibility(View.GONE);
            albumIcon2.setVisibility(View.GONE);
        } else if (data.albumCaseList.size() == 1) {
            hotTitleView.setVisibility(View.VISIBLE);
            albumIcon1.setVisibility(View.VISIBLE);
            albumText1.setVisibility(View.VISIBLE);
            albumIcon2.setVisibility(View.GONE);
            albumText2.setVisibility(View.GONE);
            bindAlbumCase(data.albumCaseList.get(0), albumIcon1, albumText1);
        } else {
            hotTitleView.setVisibility(View.VISIBLE);
            albumText1.setVisibility(View.VISIBLE);
            albumText2.setVisibility(View.VISIBLE);
            albumIcon1.setVisibility(View.VISIBLE);
            albumIcon2.setVisibility(View.VISIBLE);
            bindAlbumCase(data.albumCaseList.get(0), albumIcon1, albumText1);
            bindAlbumCase(data.albumCaseList.get(1), albumIcon2, albumText2);
        }
    }

    /**
     * 单个案例展示
     */
    private void bindAlbumCase(final DesingerHomeData.AlbumCaseListBean albumCase, ImageView iconView, TextView
            titleView) {
        if (PatchProxy.proxy(new Object[]{albumCase, iconView, titleView}, this, changeQuickRedirect, false, 10071, new Class[]{DesingerHomeData.AlbumCaseListBean.class, ImageView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads displayResources.medium.url from each case; the placeholder shows until the image
        // loads. Clicking the image opens the case's appSchema through the ClickHandler, after
        // notifying the app info provider if one is registered. An empty schema or a missing
        // handler makes the click do nothing.
        LJImageLoader.with(mContext).url(albumCase.displayResources.medium.url).placeHolder(R.drawable.shape_image_place_holder).into(iconView);
        titleView.setText(albumCase.title);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10075, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(albumCase.appSchema)) {
                    ClickHandler handler = CallbackRegistry.getInstance().getClickHandler();
                    if (null == handler) {
                        return;
                    }
                    if (CallbackRegistry.getInstance().getAppInfoProvider()!=null){
                        CallbackRegistry.getInstance().getAppInfoProvider().onOpenAlbumSchema(false);
                    }
                    handler.handleClick(v, albumCase.appSchema, v.getContext(), "");
                }
            }
        });
    }

    /**
     * Besides styling the button, the text written here is what the follow click listener reads to
     * choose between follow and unfollow. Followed shows "已关注", the followed background, no icon
     * and dark text. Not followed shows "关注", the follow background, the add icon on the left and
     * white text.
     */
    void setFollowState(boolean followed) {
        if (PatchProxy.proxy(new Object[]{new Byte(followed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10072, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        followButton.setText(followed ? "已关注" : "关注");
        followButton.setBackgroundResource(followed ? R.drawable.shape_followed_background
                : R.drawable.shape_follow_background);
        followButton.setCompoundDrawablesWithIntrinsicBounds(followed ? null : mContext.getResources()
                        .getDrawable(R.drawable.live_follow_add), null,
                null, null);
        followButton.setTextColor(followed ? Color.parseColor("#222222") : Color.WHITE);
    }
}
