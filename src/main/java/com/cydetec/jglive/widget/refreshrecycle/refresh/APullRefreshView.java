/*
 * Abstract RelativeLayout that wraps a RecyclePtrFrameLayout pull-to-refresh container and exposes
 * that container's RecyclerView. Construction runs in a fixed order: subclasses supply the header
 * and load-more footer through getRefreshHeaderView() and getMoreView(), then the container is
 * inflated, given the header, wired to this class as its PtrHandler, added at full size and tuned.
 * Whether a pull may start is decided by canContentPullDown, which subclasses override to add
 * conditions.
 */
package com.cydetec.jglive.widget.refreshrecycle.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.cydetec.jglive.R;
import com.cydetec.jglive.widget.refreshrecycle.listener.RefreshViewProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public abstract class APullRefreshView extends RelativeLayout implements RefreshViewProvider, PtrHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    protected RecyclePtrFrameLayout ptrLayout;
    public RecyclerView mRecyclerView;
    protected View mHeaderView;
    protected LoadMoreView moreView;

    public APullRefreshView(final Context context) {
        super(context);
        init(context);
    }

    public APullRefreshView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APullRefreshView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10260, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        initView();
        initRefreshLayout();
    }

    /**
     * 初始化View的元素
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These calls run inside the base constructor, before any subclass field initializer or
        // constructor body, so overrides must not rely on subclass state.
        mHeaderView = getRefreshHeaderView();
        moreView = getMoreView();
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the layout's root to be a RecyclePtrFrameLayout. The header is
        // registered as a PtrUIHandler only when it implements that interface, but it is set as
        // the header view either way.
        ptrLayout = (RecyclePtrFrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_lib_refresh_ptr_layout, null);
        if (mHeaderView instanceof PtrUIHandler) {
            ptrLayout.addPtrUIHandler((PtrUIHandler) mHeaderView);
        }
        ptrLayout.setHeaderView(mHeaderView);
        ptrLayout.setPtrHandler(this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(ptrLayout, params);
        // RecyclePtrFrameLayout creates this list in its own constructor, so it exists as soon as
        // inflation returns.
        mRecyclerView = ptrLayout.mRecyclerView;
        configRefreshLayout();
    }

    /**
     * 配置下拉刷新控件
     */
    private void configRefreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The content moves about 1/1.7 of the finger distance, and a refresh needs an offset of
        // 1.2 header heights. For example, a 100px header needs a 120px offset, which is about
        // 204px of finger travel. The close durations are in milliseconds, and with
        // pull-to-refresh off a refresh starts on release.
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(500);
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{frame, content, header}, this, changeQuickRedirect, false, 10265, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return canContentPullDown(frame, content, header);
    }

    public boolean canContentPullDown(PtrFrameLayout frame, View content, View header) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{frame, content, header}, this, changeQuickRedirect, false, 10266, new Class[]{PtrFrameLayout.class, View.class, View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Base rule: a pull is allowed only when the content cannot scroll up any further.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }
}
