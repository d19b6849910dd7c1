/*
 * Declares the live-room HTTP endpoints as a Retrofit interface: designer lookup, follow and
 * unfollow, announcement publishing, paged product search, room preparation and room detail. Each
 * call returns a LinkCall wrapping BaseResultDataInfo around the payload type. The call adapter
 * factories registered for the Live service turn these declarations into runnable calls.
 */
package com.cydetec.jglive.net.api;

import com.cydetec.jglive.net.api.bean.BaseResultDataInfo;
import com.cydetec.jglive.net.api.bean.LiveBusinessBean;
import com.cydetec.jglive.net.api.bean.UserTokenInfo;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.cydetec.jglive.popwindow.bean.DesingerHomeData;
import com.cydetec.jglive.popwindow.bean.GoodsList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths that start with a slash resolve from the host root of the base URL, while paths without
 * one resolve relative to the base URL's path. The two groups therefore only match up when the
 * base URL has no path. Form-encoded POSTs send their fields in the request body, and the GETs
 * send their arguments as query parameters; searchProducts pages with currentPage and pageSize.
 */
public interface LiveApi {

    /**
     * 查询设计师信息
     */
    @GET("/app/live/live-announcement/query-designer")
    LinkCall<BaseResultDataInfo<DesingerHomeData>> queryDesigner(@Query("liveRoomId") String liveRoomId,
                                                                 @Query("scene") String scene);

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("app/designer/follow")
    LinkCall<BaseResultDataInfo<Boolean>> followDesigner(@Field("userId") String userId,
                                                         @Field("designerId") String designerId);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("app/designer/un-follow")
    LinkCall<BaseResultDataInfo<Boolean>> unfollowDesigner(@Field("userId") String userId,
                                                           @Field("designerId") String designerId);

    /**
     * 发布直播公告
     */
    @FormUrlEncoded
    @POST("app/live/live-announcement/publish")
    LinkCall<BaseResultDataInfo<Void>> publishAnnouncement(@Field("liveRoomId") String liveRoomId,
                                                           @Field("scene") String scene);

    /**
     * 查询直播间商品
     */
    @GET("/app/live/live-announcement/search-products")
    LinkCall<BaseResultDataInfo<GoodsList>> searchProducts(@Query("liveRoomId") String liveRoomId,
                                                           @Query("scene") String scene,
                                                           @Query("currentPage") int currentPage,
                                                           @Query("pageSize") int pageSize);
    /**
     * 直播间准备接口
     */

    @GET("app/live/live-room/prepare")
    LinkCall<BaseResultDataInfo<UserTokenInfo>> prepareLiveRoom(@Query("liveRoomId") String liveRoomId);

    /**
     * 查询直播间详情
     */
    @GET("app/live/live-room/detail")
    LinkCall<BaseResultDataInfo<LiveBusinessBean>> getLiveRoomDetail(@Query("liveRoomId") String liveRoomId);
}
