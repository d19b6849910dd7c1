/*
 * Declares the Retrofit endpoints for conversation top-bar info, each returning an RxJava
 * Observable of the server's BaseResponse wrapper. Two GET calls fetch top-bar info, one for the
 * conversation list and one for a single conversation identified by conv_id. A form-encoded POST
 * closes one item, identified by conversation id and item id.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatConvTopBarApi {
    /**
     * 查询会话TopBar信息
     *
     * @return TopBarInfo
     */
    @GET("/conv/list/topbar")
    Observable<BaseResponse<TopBarInfo>> queryConvListTopBarInfo();

    /**
     * 查询会话详情顶部TopBar信息
     *
     * @return TopBarInfo
     */
    @GET("/conv/topbar")
    Observable<BaseResponse<TopBarInfo>> queryConvTopbarInfo(@Query("conv_id") long convId);

    /**
     * 关闭TopBar条目
     *
     * @param itemId 条目id
     * @return BaseResponse
     */
    @FormUrlEncoded
    @POST("/topbar/item/close")
    Observable<BaseResponse> closeTopBarItem(@Field("conv_id") long convId, @Field("item_id") String itemId);
}
