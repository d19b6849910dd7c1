/*
 * Retrofit declarations for message traffic, each returning an RxJava Observable. They cover time,
 * user and remind configuration; incremental sync and history paging; sending messages and
 * commands; read marks, withdrawal and card lookups. Reads are GETs with query parameters and
 * writes are form-encoded POSTs.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.MsgListResult;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UnreadCountResult;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IM HTTP API: configuration and messages. Paths start with "/", so they resolve from the host root.
 */
public interface MsgApi {
    @GET("/config/time")
    Observable<BaseResponse<TimeConfigInfo>> syncTimeConfig();

    /**
     * This answer alone is not wrapped in BaseResponse, so its body is parsed directly as
     * UserConfigResponse.
     */
    @GET("/config/user")
    Observable<UserConfigResponse> syncUserConfig();

    @GET("/config/remind/option")
    Observable<BaseResponse<StrongeRemindOptionBean>> syncRemindOptionConfig();

    /**
     * Sync takes a long seq and a free reason string, and answers with the same MsgListResult as
     * history paging.
     */
    @GET("/msg/sync")
    Observable<BaseResponse<MsgListResult>> syncMsg(@Query("seq") long seq, @Query("reason") String reason);

    /**
     * Pages one conversation's history, asking for count messages relative to msg_id.
     */
    @GET("/msg/list")
    Observable<BaseResponse<MsgListResult>> fetchConvMsgList(@Query("conv_id") long convId, @Query("count") int count, @Query("msg_id") long msgId);

    /**
     * The client's local message id travels with the payload and attributes, so the answer can be
     * tied to the local record.
     */
    @FormUrlEncoded
    @POST("/msg/send")
    Observable<BaseResponse<MsgSendResponse>> sendMsg(@Field("conv_id") long convId, @Field("msg_type") int msgType, @Field("msg_payload") String payload,
                                                       @Field("msg_local_id") long localMsgId, @Field("msg_attr") String msgAttr);

    /**
     * A command targets an existing message by msg_id and carries its own type, payload and attr
     * fields, separate from sendMsg's.
     */
    @FormUrlEncoded
    @POST("/msg/command")
    Observable<BaseResponse<MsgSendResponse>> sendCommandMsg(@Field("conv_id") long convId, @Field("msg_id") long msgId, @Field("cmd_type") int cmdType,
                                                              @Field("cmd_payload") String payload, @Field("cmd_attr") String attr);

    /**
     * Marks one conversation read up to a given msg_id.
     */
    @FormUrlEncoded
    @POST("/msg/read")
    Observable<BaseResponseInfo> markRead(@Field("conv_id") long convId, @Field("msg_id") long msgId);

    /**
     * Several conversation ids travel as one string, for marking many conversations read in one
     * call.
     */
    @FormUrlEncoded
    @POST("/msg/read/batch")
    Observable<BaseResponseInfo> batchMarkRead(@Field("conv_ids") String convIds);

    /**
     * conv_types is one string limiting which conversation kinds are counted.
     */
    @GET("/msg/unread")
    Observable<BaseResponse<UnreadCountResult>> fetchUnreadCount(@Query("conv_types") String convTypes);

    @FormUrlEncoded
    @POST("/msg/withdraw")
    Observable<BaseResponseInfo> withdrawMsg(@Field("conv_id") long convId, @Field("msg_id") long msgId);

    /**
     * card_type is passed as a string and picks which card to fetch for the message.
     */
    @GET("/msg/card")
    Observable<BaseResponse<UniversalCardBean>> fetchUniversalCard(@Query("conv_id") long convId, @Query("msg_id") long msgId, @Query("card_type") String cardType);

    /**
     * The start and end longs bound the search for house card messages in one conversation; no
     * unit is fixed here.
     */
    @GET("/msg/house/card")
    Observable<BaseResponse<MsgListResult>> querySecondHandHouseCardMsg(@Query("conv_id") long convId, @Query("house_code") String houseCode,
                                                                         @Query("start_time") long startTime, @Query("end_time") long endTime);
}
