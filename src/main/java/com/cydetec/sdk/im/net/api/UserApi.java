/*
 * Retrofit declarations for OAuth refresh, user search and lookup, org queries and public
 * accounts, each returning an RxJava Observable. refreshOauth answers with the OauthInfo whose
 * non-empty access_token the request headers and the identify packet prefer over the plain token.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.OauthInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IM HTTP API: token, users and public accounts.
 */
public interface UserApi {
    /**
     * Exchanges the refresh token for new OauthInfo.
     */
    @FormUrlEncoded
    @POST("/oauth/refresh")
    Observable<BaseResponse<OauthInfo>> refreshOauth(@Field("refresh_token") String refreshToken);

    @GET("/user/search")
    Observable<BaseResponse<List<ShortUserInfo>>> searchWorkmate(@Query("keyword") String keyword);

    /**
     * ucids is one string holding several ids; the answer lists ShortUserInfo.
     */
    @GET("/user/list")
    Observable<BaseResponse<List<ShortUserInfo>>> queryUsers(@Query("ucids") String ucids);

    /**
     * The ban status answer is untyped Object, so callers must interpret it themselves.
     */
    @GET("/user/ban/status")
    Observable<BaseResponse<Object>> queryUserBanStatus(@Query("ucids") String ucids);

    /**
     * The int type and org_code narrow the org query for one ucid.
     */
    @GET("/user/org")
    Observable<BaseResponse<OrgResult>> queryUserOrg(@Query("ucid") String ucid, @Query("type") int type, @Query("org_code") String orgCode);

    @GET("/account/menu")
    Observable<BaseResponse<AccountMenuResult>> fetchAccountMenuInfo(@Query("account_id") String accountId);

    @GET("/account/detail")
    Observable<BaseResponse<AccountDetailInfo>> fetchAccountDetail(@Query("account_id") String accountId);

    /**
     * collapse, sticky_top and allow_msg are int flags. allowmsg answers with a raw BaseResponse,
     * while the other two answer with BaseResponseInfo.
     */
    @FormUrlEncoded
    @POST("/account/collapse")
    Observable<BaseResponseInfo> setAccountCollapse(@Field("account_id") String accountId, @Field("collapse") int collapse);

    @FormUrlEncoded
    @POST("/account/stickytop")
    Observable<BaseResponseInfo> setAccountStickytop(@Field("account_id") String accountId, @Field("sticky_top") int stickyTop);

    @FormUrlEncoded
    @POST("/account/allowmsg")
    Observable<BaseResponse> setAccountAllowMsg(@Field("account_id") String accountId, @Field("allow_msg") int allowMsg);

    @GET("/account/list")
    Observable<BaseResponse<AccountListBean>> fetchAccountList();

    /**
     * The search returns the same AccountDetailInfo shape as fetchAccountDetail, as a list.
     */
    @GET("/account/search")
    Observable<BaseResponse<List<AccountDetailInfo>>> searchAccount(@Query("keyword") String keyword);
}
