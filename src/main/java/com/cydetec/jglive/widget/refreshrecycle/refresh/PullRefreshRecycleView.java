/*
 * A concrete pull-to-refresh list that supplies HeaderView and LoadMoreFooter, gives the
 * RecyclerView a vertical LinearLayoutManager and connects the pull container and a
 * BaseQuickAdapter to one RefreshListener. A pull reaches onRefreshBegin, which blocks load-more
 * and calls onRefresh; the caller ends it with finishRefresh. An adapter load-more request reaches
 * onLoadMoreRequested, which blocks pulling and calls onLoadMore; finishLoadMore or
 * finishLoadMoreWithState ends it. Each block therefore lasts until the caller reports the
 * matching finish.
 */
package com.cydetec.jglive.widget.refreshrecycle.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.cydetec.jglive.widget.refreshrecycle.listener.RefreshListener;
import com.cydetec.jglive.widget.refreshrecycle.header.HeaderView;
import com.cydetec.jglive.widget.refreshrecycle.loadmore.LoadMoreFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull refresh needs refreshEnabled and pullEnabled. Load more needs loadMoreEnabled, set by the
 * caller, and loadMoreAllowed, cleared when a refresh begins and set again by finishRefresh.
 */
public class PullRefreshRecycleView extends APullRefreshView implements BaseQuickAdapter.RequestLoadMoreListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RefreshListener refreshListener;
    private BaseQuickAdapter adapter;

    /**
     * Refresh and load-more stay off until the caller enables them; pullEnabled and
     * loadMoreAllowed start true and are changed only by this class's private methods.
     */
    private boolean refreshEnabled = false;
    private boolean loadMoreEnabled = false;
    private boolean pullEnabled = true;
    private boolean loadMoreAllowed = true;

    public PullRefreshRecycleView(final Context context) {
        super(context);
        init();
    }

    public PullRefreshRecycleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRefreshRecycleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs after the base constructor, so mRecyclerView already exists here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 10268, new Class[]{BaseQuickAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null adapter is ignored, and the previous adapter stays attached.
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        mRecyclerView.setAdapter(this.adapter);
        // Every adapter receives the same footer instance from getMoreView(). The listener is
        // registered only if both load-more flags are already true.
        if (moreView != null) {
            this.adapter.setLoadMoreView(moreView);
        }
        updateLoadMoreListener();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        if (PatchProxy.proxy(new Object[]{refreshListener}, this, changeQuickRedirect, false, 10269, new Class[]{RefreshListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.refreshListener = refreshListener;
        updateLoadMoreListener();
    }

    public void setEnableRefresh(boolean enable) {
        // Takes effect at the next pull check in canContentPullDown; a refresh that is already
        // running is not stopped.
        refreshEnabled = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10270, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Effective load-more is this flag AND loadMoreAllowed. For example, enabling it during a
        // refresh keeps the adapter's load-more off until finishRefresh.
        loadMoreEnabled = enable;
        setLoadMoreOperate((loadMoreEnabled && loadMoreAllowed));
    }

    public void finishRefresh() {
        // Collapses the header and lifts the load-more block that onRefreshBegin set; this also
        // reapplies load-more when no refresh was running.
        ptrLayout.refreshComplete();
        setLoadMoreFlag(true);
    }

    public void finishLoadMore(final boolean success, boolean hasMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10274, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        finishLoadMoreWithState(success, hasMore, false);
    }

    public void finishLoadMoreWithState(final boolean success, boolean hasMore, boolean noMoreData) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(hasMore ? (byte) 1 : (byte) 0), new Byte(noMoreData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10275, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pull is re-enabled even with no adapter, because onLoadMoreRequested() turned it off when loading began.
        setPullEnabled(true);
        if (null == adapter) {
            return;
        }
        // hasMore false takes priority: loadMoreEnd gets noMoreData whatever success says. Only
        // when more data remains does success choose between loadMoreComplete and loadMoreFail.
        if (!hasMore) {
            adapter.loadMoreEnd(noMoreData);
        } else {
            if (success) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    public void setEndText(final String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 10276, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Applies only when the footer is a LoadMoreFooter, and the text appears on that footer's
        // next bind.
        if (null != moreView && moreView instanceof LoadMoreFooter) {
            ((LoadMoreFooter) moreView).setEndText(text);
        }
    }

    private void setPullEnabled(boolean enable) {
        pullEnabled = enable;
    }

    private void setLoadMoreFlag(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10277, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only onRefreshBegin (false) and finishRefresh (true) call this.
        loadMoreAllowed = enable;
        setLoadMoreOperate((loadMoreEnabled && loadMoreAllowed));
    }

    private void setLoadMoreOperate(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10278, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != adapter) {
            // Without an adapter the change is kept only in the fields. setAdapter later registers
            // the listener from them but does not call setEnableLoadMore.
            adapter.setEnableLoadMore(enable);
            updateLoadMoreListener();
        }
    }

    private void updateLoadMoreListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10279, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != adapter) {
            // This view is registered only while both flags are true. Otherwise null is passed, so
            // onLoadMoreRequested() is not called.
            adapter.setOnLoadMoreListener(loadMoreAllowed && loadMoreEnabled ? this : null, mRecyclerView);
        }
    }

    @Override
    public View getRefreshHeaderView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10280, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return new HeaderView(getContext());
    }

    @Override
    public LoadMoreView getMoreView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10281, new Class[0], LoadMoreView.class);
        if (result.isSupported) {
            return (LoadMoreView) result.result;
        }
        // A single footer is created per view, in the base constructor.
        return new LoadMoreFooter();
    }

    @Override
    public void onLoadMoreRequested() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pulling stays blocked until a load-more finish method runs, even when no listener is
        // set.
        setPullEnabled(false);
        if (null != refreshListener) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 10283, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRefreshBegin(frame);
        // Load-more is blocked before the listener runs, so a listener that calls finishRefresh
        // synchronously leaves it re-enabled.
        setLoadMoreFlag(false);
        if (null != refreshListener) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean canContentPullDown(PtrFrameLayout frame, View content, View header) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{frame, content, header}, this, changeQuickRedirect, false, 10284, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // All three must hold. For example, with refresh enabled but a load-more in progress
        // (pullEnabled false), a pull is refused even at the top of the list.
        return (refreshEnabled && pullEnabled && super.canContentPullDown(frame, content, header));
    }
}
