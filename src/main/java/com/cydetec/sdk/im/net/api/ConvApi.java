/*
 * Retrofit declarations for conversation lifecycle, membership, settings, menus and group joining.
 * Each call returns an RxJava Observable. Conversations are addressed by a long conv_id and users
 * by ucid strings. Reads are GETs with query parameters and writes are form-encoded POSTs. Calls
 * with nothing to return answer with BaseResponseInfo, while calls that produce a conversation
 * answer with ConvInfoResult.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvListResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IM HTTP API: conversations. Lists of ucids travel comma-separated.
 */
public interface ConvApi {
    /**
     * Shares ConvListResult with fetchDisturbList and searchGroupConv, so one result type parses
     * all three lists.
     */
    @GET("/conv/list")
    Observable<BaseResponse<ConvListResult>> fetchConvList();

    @GET("/conv/config/list")
    Observable<BaseResponse<ConvConfigList>> fetchConvConfigList();

    @GET("/account/config")
    Observable<BaseResponse<AccountConfigInfo>> fetchAccountConfig();

    /**
     * ucids is one comma-separated string, and conv_type is an int chosen by the caller. The
     * answer has the same shape as fetchConvDetail and both join calls.
     */
    @FormUrlEncoded
    @POST("/conv/create")
    Observable<BaseResponse<ConvInfoResult>> createConv(@Field("ucids") String ucids, @Field("conv_type") int convType);

    @GET("/conv/detail")
    Observable<BaseResponse<ConvInfoResult>> fetchConvDetail(@Query("conv_id") long convId);

    @FormUrlEncoded
    @POST("/conv/delete")
    Observable<BaseResponseInfo> deleteConv(@Field("conv_id") long convId);

    /**
     * Members come back as ShortUserInfo, the same type that UserApi's user lookups return.
     */
    @GET("/conv/members")
    Observable<BaseResponse<List<ShortUserInfo>>> fetchConvMemberList(@Query("conv_id") long convId);

    @FormUrlEncoded
    @POST("/conv/title")
    Observable<BaseResponseInfo> setConvTitle(@Field("conv_id") long convId, @Field("title") String title);

    /**
     * Names a single ucid as admin; there is no list form here.
     */
    @FormUrlEncoded
    @POST("/conv/admin")
    Observable<BaseResponseInfo> setConvAdmin(@Field("conv_id") long convId, @Field("ucid") String ucid);

    /**
     * action is one of add, del, ban, notban.
     */
    @FormUrlEncoded
    @POST("/conv/member/{action}")
    Observable<BaseResponseInfo> changeConvMembers(@retrofit2.http.Path("action") String action, @Field("conv_id") long convId, @Field("ucids") String ucids);

    /**
     * disturb and sticky_top below are sent as int flags, not booleans.
     */
    @FormUrlEncoded
    @POST("/conv/disturb")
    Observable<BaseResponseInfo> setDisturb(@Field("conv_id") long convId, @Field("disturb") int disturb);

    @FormUrlEncoded
    @POST("/conv/stickytop")
    Observable<BaseResponseInfo> setConvStickyTop(@Field("conv_id") long convId, @Field("sticky_top") int stickyTop);

    @GET("/conv/disturb/list")
    Observable<BaseResponse<ConvListResult>> fetchDisturbList();

    /**
     * quit and dismiss both take only conv_id and return no data.
     */
    @FormUrlEncoded
    @POST("/conv/quit")
    Observable<BaseResponseInfo> deleteAndLeaveGroupConv(@Field("conv_id") long convId);

    @FormUrlEncoded
    @POST("/conv/dismiss")
    Observable<BaseResponseInfo> dismissGroupConv(@Field("conv_id") long convId);

    /**
     * Sends a public account menu tap; menu_id, type and value are passed through as the caller
     * gives them.
     */
    @FormUrlEncoded
    @POST("/account/menu/click")
    Observable<BaseResponseInfo> accountMenuClick(@Field("conv_id") long convId, @Field("menu_id") String menuId, @Field("type") String type, @Field("value") String value);

    @GET("/conv/config")
    Observable<BaseResponse<ConvConfigInfo>> fetchConvConfigInfo(@Query("conv_id") long convId);

    /**
     * Paired with leaveConv below; only entering carries an extra string.
     */
    @FormUrlEncoded
    @POST("/conv/enter")
    Observable<BaseResponseInfo> enterConv(@Field("conv_id") long convId, @Field("extra") String extra);

    @FormUrlEncoded
    @POST("/conv/leave")
    Observable<BaseResponseInfo> leaveConv(@Field("conv_id") long convId);

    /**
     * Fetches a group's share info by conv_id, answered as ConvShareResult.
     */
    @GET("/conv/share")
    Observable<BaseResponse<ConvShareResult>> fetchGroupConvShareInfo(@Query("conv_id") long convId);

    /**
     * The QR path needs only the code string and answers with the joined conversation.
     */
    @FormUrlEncoded
    @POST("/conv/join/qrcode")
    Observable<BaseResponse<ConvInfoResult>> joinGroupConvByQrcode(@Field("qrcode") String qrcode);

    /**
     * The card path sends inviter, invite_time and sign exactly as supplied; nothing is computed
     * or checked here.
     */
    @FormUrlEncoded
    @POST("/conv/join/card")
    Observable<BaseResponse<ConvInfoResult>> joinGroupConvByInvitationCard(@Field("conv_id") long convId, @Field("inviter") String inviter,
                                                                           @Field("invite_time") long inviteTime, @Field("sign") String sign);

    /**
     * A keyword search over groups, answered in the ConvListResult shape.
     */
    @GET("/conv/group/search")
    Observable<BaseResponse<ConvListResult>> searchGroupConv(@Query("keyword") String keyword);

    /**
     * Group-specific config, a separate answer type from fetchConvConfigInfo.
     */
    @GET("/conv/group/config")
    Observable<BaseResponse<GroupConvConfig>> fetchGroupConvConfig(@Query("conv_id") long convId);
}
