/*
 * A footer view on SmartRefreshLayout's InternalAbstract that switches between three sibling
 * panels (loading, fail and end) inflated from the same layout LoadMoreFooter uses. The overridden
 * a(...) callbacks and aI(...) receive a j and set which panel is visible. Within this class the
 * noMoreData flag is changed only by aI(...), and while it is true the a(...) callbacks leave the
 * panels alone, so the end panel stays on screen. setEndText writes the end label at once.
 */
package com.cydetec.jglive.widget.refreshrecycle.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyFooterView extends InternalAbstract implements f {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected boolean noMoreData = false; // 是否没有更多数据了

    private LinearLayout loadingLayout; // 正常加载布局
    private LottieAnimationView loadingAnimation; // 动画
    private FrameLayout loadFailLayout; // 加载失败布局
    private FrameLayout loadEndLayout; // 数据全部加载布局
    private TextView loadEndText;

    public MyFooterView(Context context) {
        this(context, null);
    }

    public MyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // it. The casts require a LinearLayout for the loading view and FrameLayouts for the fail
        // and end views, or a ClassCastException is thrown.
        View view = LayoutInflater.from(context).inflate(R.layout.live_lib_refresh_loadmore, this);
        loadingLayout = (LinearLayout) view.findViewById(R.id.load_more_loading_view);
        loadingAnimation = (LottieAnimationView) view.findViewById(R.id.load_more_refresh);
        loadFailLayout = (FrameLayout) view.findViewById(R.id.load_more_load_fail_view);
        loadEndLayout = (FrameLayout) view.findViewById(R.id.load_more_load_end_view);
        loadEndText = (TextView) view.findViewById(R.id.load_more_load_end_view_text);
    }

    public void setEndText(final String text) {
        // Unlike LoadMoreFooter, the label changes immediately rather than on the next bind.
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 10254, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        loadEndText.setText(text);
    }

    @Override
    public void a(j refreshLayout, int height, int maxDragHeight) {
        // The panels change only when PatchProxy does not take the call and noMoreData is false.
        // In that case only the loading panel is shown, and the animation is reset to frame 0
        // before bg() is called on it.
        if (!PatchProxy.proxy(new Object[]{refreshLayout, new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 10255, new Class[]{j.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && !noMoreData) {
            loadingLayout.setVisibility(VISIBLE);
            loadFailLayout.setVisibility(GONE);
            loadEndLayout.setVisibility(GONE);
            loadingAnimation.setFrame(0);
            loadingAnimation.bg();
            return;
        }
    }

    @Override
    public int a(j refreshLayout, boolean success) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{refreshLayout, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10256, new Class[]{j.class, Boolean.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // With noMoreData true nothing changes and 0 is returned. Otherwise the loading panel is
        // hidden, the fail panel is shown only when success is false, super.a(...) runs and 100 is
        // returned. On success the fail and end panels keep their current visibility, so none of
        // the three may be visible afterwards.
        if (!noMoreData) {
            loadingAnimation.cancelAnimation();
            loadingLayout.setVisibility(GONE);
            if (!success) {
                loadFailLayout.setVisibility(VISIBLE);
                loadEndLayout.setVisibility(GONE);
            }
            super.a(refreshLayout, success);
            return 100;
        }
        return 0;
    }

    @Override
    public boolean aI(boolean noMoreData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(noMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10257, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only a change of the flag touches the views, so repeated calls with the same value keep
        // the current panels. True leaves only the end panel visible and false only the loading
        // panel, and true is returned either way.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                loadEndLayout.setVisibility(VISIBLE);
                loadFailLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
            } else {
                loadingLayout.setVisibility(VISIBLE);
                loadEndLayout.setVisibility(GONE);
                loadFailLayout.setVisibility(GONE);
            }
        }
        return true;
    }

    @Override
    public void a(j refreshLayout, RefreshState oldState, RefreshState newState) {
        // PullUpToLoad, Loading and LoadReleased all end with only the loading panel visible;
        // other states, or noMoreData true, leave the panels as they are.
        if (!PatchProxy.proxy(new Object[]{refreshLayout, oldState, newState}, this, changeQuickRedirect, false, 10258, new Class[]{j.class, RefreshState.class, RefreshState.class}, Void.TYPE).isSupported && !noMoreData) {
            switch (newState) {
                case PullUpToLoad:
                    loadingLayout.setVisibility(VISIBLE);
                    loadEndLayout.setVisibility(GONE);
                    loadFailLayout.setVisibility(GONE);
                    break;
                case Loading:
                case LoadReleased:
                    loadingLayout.setVisibility(VISIBLE);
                    loadFailLayout.setVisibility(GONE);
                    loadEndLayout.setVisibility(GONE);
                    break;
            }
        }
    }
}
