/*
 * Supplies the load-more footer for a BaseQuickAdapter: the getters map the adapter's footer
 * states to views in one layout, and convert(...) refreshes that footer each time the adapter
 * binds it. The end label is copied into its text view only while the status is 4, and the Lottie
 * animation runs only while the status is 2.
 */
package com.cydetec.jglive.widget.refreshrecycle.loadmore;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadMoreFooter extends LoadMoreView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setEndText is called. It reaches the label only on the next convert(...) pass, not
     * immediately.
     */
    private String endText;

    @Override
    public int getLayoutId() {
        return R.layout.live_lib_refresh_loadmore;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    public void setEndText(final String text) {
        endText = text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // When PatchProxy reports the call as supported, the whole bind is skipped,
        // super.convert(...) included.
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 10259, new Class[]{BaseViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.convert(holder);
        final int status = getLoadMoreStatus();
        if (status == 4) {
            TextView loadEndView = holder.getView(R.id.load_more_load_end_view_text);
            if (null != loadEndView) {
                loadEndView.setText(endText);
            }
        }
        LottieAnimationView loadingView = holder.getView(R.id.load_more_refresh);
        // Each bind with status 2 restarts the animation from frame 0, and every other status
        // cancels it, so it stops once the footer shows another state.
        if (status == 2) {
            loadingView.setFrame(0);
            loadingView.playAnimation();
        } else {
            loadingView.cancelAnimation();
        }
    }
}
