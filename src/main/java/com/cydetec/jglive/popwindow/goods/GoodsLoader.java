/*
 * Fetches product pages of 20 from the live API for a city and user and pushes each result into
 * GoodsPopupWindow. loadFirstPage resets to page 1 and picks the loading, empty, error or content
 * state. loadMore advances the page counter and hands each result to updateGoods in append mode.
 * currentPage is the only state the two calls share. Results arrive through asynchronous callbacks
 * that call straight back into the popup's view methods.
 */
package com.cydetec.jglive.popwindow.goods;

import com.cydetec.jglive.net.api.LiveApi;
import com.cydetec.jglive.net.api.bean.BaseResultDataInfo;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.cydetec.jglive.net.api.callback.ResultCallback;
import com.cydetec.jglive.net.client.RetrofitHolder;
import com.cydetec.jglive.popwindow.bean.Goods;
import com.cydetec.jglive.popwindow.bean.GoodsList;

import java.util.List;

public class GoodsLoader
{



    private GoodsPopupWindow view;
    private String cityId;
    private String uid;
    /**
     * Number of the most recently requested page; it starts at 1.
     */
    private int currentPage;

    public GoodsLoader(GoodsPopupWindow view, String cityId, String uid)
    {
        this.view = view;
        this.uid = uid;
        this.cityId = cityId;
        currentPage = 1;
    }

    public void loadFirstPage()
    {
        // The loading view hides both the list and the error view until the callback decides which
        // one to show.
        view.showLoading();
        currentPage = 1;
        RetrofitHolder.createService(LiveApi.class)
                .searchProducts(cityId, uid, currentPage, 20)
                .enqueue(new ResultCallback<BaseResultDataInfo<GoodsList>>() {
                    @Override
                    public void onComplete(BaseResultDataInfo<GoodsList> response, Throwable thr,
                                           LinkCall httpCall)
                    {
                        if (response != null && response.isSuccess())
                        {
                            // A total of 0 counts as empty even if a list came back.
                            if(response.data!= null && response.data.total != 0)
                            {
                                List<Goods> list = response.data.list;
                                // A non-zero total with a null or empty list is also shown as
                                // empty rather than as an empty content list.
                                if(list == null || list.size() == 0)
                                {
                                    view.showEmptyView();
                                    return;
                                }
                                // The first page replaces the adapter data (isLoadMore false) with
                                // no error, and isMore == 1 becomes the hasMore flag, which keeps
                                // load-more switched on.
                                view.updateGoods(list, false, false, response.data.isMore == 1);
                                view.showContent();
                            }
                            else
                            {
                                view.showEmptyView();
                            }


                        }
                        else
                        {

                            view.showErrorView();
                        }
                    }
                });
    }

    public void loadMore()
    {
        // The page number rises before the request, so the first loadMore after page 1 asks for
        // page 2.
        currentPage = currentPage + 1;
        RetrofitHolder.createService(LiveApi.class)
                .searchProducts(cityId, uid, currentPage, 20)
                .enqueue(new ResultCallback<BaseResultDataInfo<GoodsList>>() {
                    @Override
                    public void onComplete(BaseResultDataInfo<GoodsList> response, Throwable thr,
                                           LinkCall httpCall)
                    {
                        if (response != null && response.isSuccess())
                        {
                            if(response.data == null)
                            {
                                // data 为空时按没有更多数据处理
                                view.updateGoods(null, true, false, false);
                            }
                            else
                            {
                                // The list may be null or empty here; updateGoods then adds
                                // nothing but still updates the load-more state from isMore.
                                view.updateGoods(response.data.list, true, false, response.data.isMore == 1);
                            }
                        }
                        else
                        {
                            // Passing hasError as true makes updateGoods switch load-more off, so
                            // no further pages are requested from the list footer.
                            view.updateGoods(null, true, true, false);
                        }
                    }
                });
    }


}
