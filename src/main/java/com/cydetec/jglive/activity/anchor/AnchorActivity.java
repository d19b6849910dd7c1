/*
 * Anchor (broadcaster) screen: it plugs an AnchorLivePresenter into BaseLiveActivity and supplies
 * three child views: business, end and video. Back presses go to the presenter's exit dialog
 * rather than closing the screen. showEndView finds the end view among the children and shows it.
 */
package com.cydetec.jglive.activity.anchor;

import com.cydetec.jglive.activity.anchor.presenter.AnchorLivePresenter;
import com.cydetec.jglive.activity.anchor.view.AnchorBusinessView;
import com.cydetec.jglive.activity.anchor.view.AnchorEndView;
import com.cydetec.jglive.activity.anchor.view.AnchorVideoView;
import com.cydetec.jglive.activity.base.BaseLiveActivity;
import com.cydetec.jglive.activity.base.presenter.LiveBasePresenter;
import com.cydetec.jglive.activity.base.view.childview.BaseChildView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * 主播
 */
public class AnchorActivity extends BaseLiveActivity<AnchorLivePresenter> {

    /**
     * Delegates to createPresenter, so each call builds a new AnchorLivePresenter bound to this
     * activity.
     */
    public LiveBasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    public void initChildViews(List list) {
        // Children are added in this order: business, end, video.
        list.add(new AnchorBusinessView(this));
        list.add(new AnchorEndView(this));
        list.add(new AnchorVideoView(this));
    }

    /**
     * 创建Presenter
     */
    public AnchorLivePresenter createPresenter(){
        return new AnchorLivePresenter<>(this);
    }

    @Override
    public BaseLiveActivity getActivity2() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Overrides the default finish so that leaving goes through the presenter's exit dialog.
        presenter.showExitDialog(getActivity2());
    }

    public void showEndView(){
        // Scans every child view and calls show on each AnchorEndView; nothing happens if the
        // child list is null.
        if(getChildViews() != null){
            for(BaseChildView item : getChildViews()){
                if(item instanceof AnchorEndView){
                    ((AnchorEndView)item).show();
                }
            }
        }
    }

    @Override
    public TXCloudVideoView getCloudVideoView(String roomId) {
        // The roomId is ignored: the same cloudVideoView is returned for every room.
        return cloudVideoView;
    }
}
