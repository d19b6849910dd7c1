/*
 * Refresh header built on SmartRefreshLayout's InternalAbstract, using the same layout and the
 * same two Lottie views as the PtrFrameLayout header. The state-change override swaps which view
 * is visible, and the drag override scrubs the pull animation by the reported percent. The boolean
 * override stops the refresh animation before deferring to the base class. The views are looked up
 * once in the three-argument constructor, which the other two constructors reach by chaining.
 */
package com.cydetec.jglive.widget.refreshrecycle.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyHeaderView extends InternalAbstract {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView refreshAnim;
    private LottieAnimationView pullAnim;
    public MyHeaderView(Context context) {
        this(context,null);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View contentView = LayoutInflater.from(context).inflate(R.layout.live_lib_refresh_myheader, this);
        refreshAnim = contentView.findViewById(R.id.img_refresh);
        pullAnim = contentView.findViewById(R.id.img_pull);
    }

    @Override
    public int a(j layout, boolean success) {
        // If a Robust patch takes the call, its result is returned in place of the body below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{layout, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10245, new Class[]{j.class, boolean.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        refreshAnim.cancelAnimation();
        super.a(layout,success);
        // The value from super.a is dropped, so unless the method is patched it always returns
        // 100.
        return 100;
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
        if (PatchProxy.proxy(new Object[]{layout, oldState, newState}, this, changeQuickRedirect, false, 10246, new Class[]{j.class, RefreshState.class, RefreshState.class}, Void.TYPE).isSupported)
            return;
        // Only PullDownToRefresh and Refreshing act; any other new state leaves both views as they
        // were.
        switch (newState) {
            case PullDownToRefresh:
                refreshAnim.setVisibility(INVISIBLE);
                pullAnim.setVisibility(VISIBLE);
                break;
            case Refreshing:
                pullAnim.setVisibility(INVISIBLE);
                refreshAnim.setVisibility(VISIBLE);
                // Rewinds the refresh animation to frame 0 before bg is called on it.
                refreshAnim.setFrame(0);
                refreshAnim.bg();
                break;
        }
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDragging ? (byte) 1 : (byte) 0), new Float(percent), new Integer(offset), new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 10247, new Class[]{boolean.class, float.class, int.class, int.class, int.class}, Void.TYPE).isSupported)
            return;
        // Scales percent onto frames 0..59, capped at 59: a percent of 0.5 gives 29, and 1.5 gives
        // 88, which is held at 59. The frame is set whether or not isDragging is true.
        int per = (int) (percent * 59);
        per = Math.min(per, 59);
        pullAnim.setFrame(per);
    }
}
