/*
 * Pull-to-refresh header for an in.srain PtrFrameLayout that swaps between two Lottie views
 * inflated from one layout. onUIPositionChange scrubs the pull view in step with the pull
 * distance, and onUIRefreshPrepare shows it. onUIRefreshBegin swaps in the refresh view and plays
 * it from the start, and onUIRefreshComplete stops it. init runs from the constructors and must
 * come before any of these callbacks, since they dereference the two view fields.
 */
package com.cydetec.jglive.widget.refreshrecycle.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HeaderView extends FrameLayout implements PtrUIHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView refreshAnim;
    private LottieAnimationView pullAnim;
    public HeaderView(Context context) {
        this(context,null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10240, new Class[0], Void.TYPE).isSupported)
            return;
        // Passing this as root attaches the layout to the header and returns the header itself, so
        // the lookups below search its new children.
        View contentView = View.inflate(getContext(), R.layout.live_lib_refresh_myheader,this);
        refreshAnim = contentView.findViewById(R.id.img_refresh);
        pullAnim = contentView.findViewById(R.id.img_pull);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 10241, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported)
            return;
        refreshAnim.setVisibility(INVISIBLE);
        pullAnim.setVisibility(VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 10242, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported)
            return;
        pullAnim.setVisibility(INVISIBLE);
        refreshAnim.setVisibility(VISIBLE);
        // Rewinds first so each refresh plays from frame 0 rather than from wherever the last one
        // stopped.
        refreshAnim.setFrame(0);
        refreshAnim.playAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 10243, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported)
            return;
        // Only stops the animation; the refresh view stays visible until the next
        // onUIRefreshPrepare swaps it out.
        refreshAnim.cancelAnimation();
    }

    /**
     * Left empty, so a reset changes neither view.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (PatchProxy.proxy(new Object[]{frame, new Byte(isUnderTouch ? (byte) 1 : (byte) 0), new Byte(status), ptrIndicator}, this, changeQuickRedirect, false, 10244, new Class[]{PtrFrameLayout.class, boolean.class, byte.class, PtrIndicator.class}, Void.TYPE).isSupported)
            return;
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();

        // maps the pull distance onto the pull animation's frames 0..59
        int per = (int) ((59 * currentPos / (float) mOffsetToRefresh));
        // Caps pulls that go past the threshold. Pulling 180 with a threshold of 120 gives
        // 59*180/120 = 88, which is shown as frame 59; pulling 60 of 120 gives 29.
        per = Math.min(per, 59);
        // The frame moves only while status equals 2; any other status leaves the pull view where
        // it was.
        if (status == 2) {
            pullAnim.setFrame(per);
        }
    }
}
