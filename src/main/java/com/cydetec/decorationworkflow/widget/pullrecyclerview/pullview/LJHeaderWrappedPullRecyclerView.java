/*
 * Pull-to-refresh list that passes header views, footer views, an empty view and an empty-area
 * value into a HeaderWrappedAdapter. These values are read only when setAdapter runs, so they must
 * be configured before it; calling setEmptyView or setEmptyArea afterwards does not reach the
 * current adapter. setAdapter rebuilds the layout manager from the inherited type settings, copies
 * any stored item listeners, then installs the adapter on the inner RecyclerView.
 */
package com.cydetec.decorationworkflow.widget.pullrecyclerview.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.decorationworkflow.widget.pullrecyclerview.recyclerview.HeaderWrappedAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 可以添加headerview和footerview的下拉刷新的recyclerview
 */
public class LJHeaderWrappedPullRecyclerView extends LJSimplePullRecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The same list instances are passed to every adapter installed through setAdapter.
     */
    protected ArrayList<View> headerViews = new ArrayList<>();
    protected ArrayList<View> footerViews = new ArrayList<>();
    protected View emptyView;
    protected int emptyArea;

    private HeaderWrappedAdapter wrappedAdapter;

    public LJHeaderWrappedPullRecyclerView(Context context) {
        this(context, null);
    }

    public LJHeaderWrappedPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(HeaderWrappedAdapter adapter) {
        if(PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 9330, new Class[]{HeaderWrappedAdapter.class}, Void.TYPE).isSupported){
            return;
        }
        wrappedAdapter = adapter;
        // 事件处理
        updateLayoutManager();
        // initListener runs after wrappedAdapter is assigned, because it pushes listeners straight
        // into that adapter.
        initListener();
        // 添加headerview和footerview
        wrappedAdapter.setHeaderViews(headerViews);
        wrappedAdapter.setFooterViews(footerViews);
        wrappedAdapter.setEmptyView(emptyView);
        wrappedAdapter.setEmptyArea(emptyArea);
        mRecyclerView.setAdapter(wrappedAdapter);
    }

    public void setEmptyView(View view){
        this.emptyView = view;
    }

    public void setEmptyArea(int area){
        this.emptyArea = area;
    }

    /**
     * Returns null until this class's setAdapter is called, even if the inherited
     * setAdapter(SimpleRecyclerAdapter) was used, because only wrappedAdapter is read here.
     */
    @Override
    public HeaderWrappedAdapter getAdapter() {
        return wrappedAdapter;
    }

    private void initListener(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only non-null listeners are pushed, so a listener cleared on this view stays on an
        // adapter that already had it.
        if (onItemClickListener != null) {
            wrappedAdapter.setOnItemClickListener(onItemClickListener);
        }
        if (onItemLongClickListener != null) {
            wrappedAdapter.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

}
