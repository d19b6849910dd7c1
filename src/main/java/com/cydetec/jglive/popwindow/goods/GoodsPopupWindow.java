/*
 * Bottom popup that lists products and loads further pages when the list reaches its end. On a
 * show with an empty adapter it asks GoodsLoader for page 1; later shows keep the list that is
 * already loaded. The loader reports back through updateGoods and the four show methods, which
 * toggle the list, the loading view and one error view. That error view serves both the empty and
 * the failed state. Pull-to-refresh is off, so the list's load-more callback is the only trigger
 * for further requests.
 */
package com.cydetec.jglive.popwindow.goods;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.jglive.R;
import com.cydetec.jglive.popwindow.base.BasePopupWindow;
import com.cydetec.jglive.popwindow.bean.Goods;
import com.cydetec.jglive.widget.refreshrecycle.listener.RefreshListener;
import com.cydetec.jglive.widget.refreshrecycle.refresh.PullRefreshRecycleView;

import java.util.List;

public class GoodsPopupWindow extends BasePopupWindow
{


    private PullRefreshRecycleView refreshRecycleView;
    private HotGoodsAdapter adapter;
    private boolean isFromHome;
    private GoodsLoader goodsLoader;

    public GoodsPopupWindow(Context context, boolean isFromHome, String cityId, String uid) {
        super(context);
        this.isFromHome = isFromHome;
        // The loader is created after super(); the views and the adapter already exist at this
        // point because initContentView ran inside super(context).
        goodsLoader = new GoodsLoader(this, cityId, uid);
    }

    /**
     * 窗口关闭的时候
     */
    @Override
    public void onDismiss() {

    }

    protected View errorView;
    protected View mLoadingView;
    protected TextView titleView;
    protected ImageView imageView;

    @Override
    public void initContentView(View contentView)
    {
        errorView = contentView.findViewById(R.id.error);
        mLoadingView = contentView.findViewById(R.id.loading_view);
        titleView = (TextView) contentView.findViewById(R.id.title);
        refreshRecycleView = (PullRefreshRecycleView) contentView.findViewById(R.id.list);
        imageView = (ImageView) contentView.findViewById(R.id.img);
        initRecyclerView();
    }

    /**
     * 窗口显示的时候
     */
    @Override
    public void onShow() {
        // The adapter is never null here because initRecyclerView ran during construction; a
        // non-empty adapter means an earlier load is kept and reopening does not fetch again.
        if(adapter.getData().size() > 0)
        {
            return;
        }
        goodsLoader.loadFirstPage();
    }



    /**
     * Appends the goods when isLoadMore is true and replaces the data otherwise. A null or empty
     * list leaves the adapter unchanged but still finishes the load-more footer and updates
     * whether load-more is enabled.
     */
    public void updateGoods(List<Goods> goods, boolean isLoadMore, boolean hasError, boolean hasMore)
    {
        if(goods!=null && goods.size() > 0)
        {
            if(isLoadMore)
            {
                adapter.addData(goods);
            }
            else
            {
                adapter.setNewData(goods);
            }
        }
        refreshRecycleView.finishLoadMore(!hasError, hasMore);
        // An error or the last page switches load-more off; a page with more to come switches it
        // back on, also after an earlier error or empty state.
        if(hasError || !hasMore)
        {
            refreshRecycleView.setEnableLoadMore(false);
        }
        else
        {
            refreshRecycleView.setEnableLoadMore(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_googs_pop_window;
    }

    private void initRecyclerView()
    {
        // Over-scroll is switched off on both the wrapper and the inner RecyclerView so neither
        // shows an edge glow.
        refreshRecycleView.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HotGoodsAdapter();
        refreshRecycleView.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshRecycleView.setAdapter(adapter);
        // With refresh disabled, the empty onRefresh below is never relied on.
        refreshRecycleView.setEnableRefresh(false);
        refreshRecycleView.setEnableLoadMore(true);
        refreshRecycleView.setRefreshListener(new RefreshListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                // Each time the list reaches its end it triggers one more page request through the
                // loader.
                goodsLoader.loadMore();
            }
        });
    }

    /**
     * The list and the error view are both hidden while the first page loads.
     */
    void showLoading()
    {
        mLoadingView.setVisibility(View.VISIBLE);
        refreshRecycleView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    void showErrorView()
    {
        // Load-more is disabled first so the footer cannot start another page request behind the
        // error view.
        refreshRecycleView.setEnableLoadMore(false);
        refreshRecycleView.finishLoadMore(true, false);
        // The error and empty states share these views and differ only in text, image and the flag
        // passed to finishLoadMore.
        titleView.setText(R.string.live_lib_error);
        imageView.setImageResource(R.drawable.live_lib_interactive_no_net);
        errorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        refreshRecycleView.setVisibility(View.GONE);
    }

    void showContent()
    {
        refreshRecycleView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Same layout as the error state, but it passes false as the first argument of finishLoadMore,
     * whereas showErrorView passes true.
     */
    void showEmptyView()
    {
        refreshRecycleView.setEnableLoadMore(false);
        refreshRecycleView.finishLoadMore(false, false);
        titleView.setText(R.string.live_lib_empty);
        imageView.setImageResource(R.drawable.live_lib_interactive_no_data);
        refreshRecycleView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
