/*
 * Retrofit declaration of one GET on a different server from the live-core APIs, read through the
 * app's own call adapter.
 */
package com.ke.live.video.core;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.ke.live.video.core.entity.CountBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's live-room counts (orders, coupons, likes, viewers), asked on the "decorate" host.
 */
public interface LiveVideoAPI {
    /**
     * roomId and userPermission travel as ints. Replies come wrapped in BaseResultDataInfo through
     * HttpCall rather than in Result.
     */
    @GET("app/live/room/count-data")
    HttpCall<BaseResultDataInfo<CountBean>> countData(@Query("roomId") int roomId, @Query("userId") String userId,
                                                      @Query("userPermission") int userPermission);
}
