/*
 * Declares the foreman app's HTTP endpoints for Retrofit. These cover login and SMS codes in two
 * versions, logout, menus, the newer-guide pop-ups, check-in, uploads (water pressure, GPS,
 * photos), update checks, camera playback, the splash screen, user and owner information, and the
 * wallet. Each method returns an HttpCall wrapping BaseResultDataInfo, and a call adapter turns it
 * into a request. Paths that start with a slash resolve from the host root and drop any path in
 * the base URL. The camera playback path has no leading slash, so it resolves relative to the base
 * URL's path.
 */
package com.cydetec.decorationworkflow.network;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.commons.bean.MenuBean;
import com.cydetec.decorationworkflow.commons.bean.NewerGuideBean;
import com.cydetec.decorationworkflow.commons.bean.NullBodyBean;
import com.cydetec.decorationworkflow.commons.bean.OwnerOnlineBean;
import com.cydetec.decorationworkflow.commons.bean.SplashBean;
import com.cydetec.decorationworkflow.commons.bean.UpdateBean;
import com.cydetec.decorationworkflow.commons.bean.UserBaseInfoBean;
import com.cydetec.decorationworkflow.commons.bean.UserInfoVo;
import com.cydetec.decorationworkflow.commons.bean.WalletBean;
import com.cydetec.decorationworkflow.ezvideo.bean.EzSeeBackInfoBean;
import com.cydetec.decorationworkflow.utils.photoupload.UploadPhotoBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * For the FormUrlEncoded methods, Retrofit sends each entry of the FieldMap as a form field, and a
 * null key or value in the map throws IllegalArgumentException. The JSON and GPS uploads send
 * their RequestBody as is, so the caller builds the body and its media type. uploadPhoto sends the
 * appService part next to the file part, and the caller must give that part a form-data name.
 * getMenus and getNewGuide take no parameters.
 */
public interface DecorationApiService {
    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("/foreman/appapi/v1/auth/login")
    HttpCall<BaseResultDataInfo<LoginBean>> loginWithSmsCode(@FieldMap Map<String, Object> mParams);

    /**
     * 登录接口 (v2)
     */
    @FormUrlEncoded
    @POST("/foreman/appapi/v2/auth/login")
    HttpCall<BaseResultDataInfo<LoginBean>> systemLoginWithSmsCode(@FieldMap Map<String, Object> mParams);

    /**
     * 登出接口
     */
    @FormUrlEncoded
    @POST("/foreman/appapi/v1/auth/logout")
    HttpCall<BaseResultDataInfo<NullBodyBean>> logout(@FieldMap Map<String, Object> mParams);

    /**
     * 获取短信接口
     */
    @FormUrlEncoded
    @POST("/foreman/appapi/v1/auth/sms")
    HttpCall<BaseResultDataInfo<NullBodyBean>> getSmsCode(@FieldMap Map<String, Object> mParams);

    /**
     * 获取短信接口 (v2)
     */
    @FormUrlEncoded
    @POST("/foreman/appapi/v2/auth/sms")
    HttpCall<BaseResultDataInfo<NullBodyBean>> getSystemSmsCode(@FieldMap Map<String, Object> mParams);

    /**
     * 首页菜单配置接口
     */
    @POST("/foreman/appapi/v1/menu/list")
    HttpCall<BaseResultDataInfo<MenuBean>> getMenus();

    /**
     * 首页新手引导
     */
    @GET("/foreman/appapi/v1/info/pop-up/home")
    HttpCall<BaseResultDataInfo<List<NewerGuideBean>>> getNewGuide();

    /**
     * 打卡
     */
    @FormUrlEncoded
    @POST("/foreman/appapi/v1/agenda/checkin")
    HttpCall<BaseResultDataInfo<NullBodyBean>> checkInAgenda(@FieldMap Map<String, Object> mParams);

    /**
     * 上传水压信息
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @POST("/foreman/appapi/v1/waterpressure/upload")
    HttpCall<BaseResultDataInfo> uploadWaterPressure(@Body RequestBody uploadInfo);

    /**
     * 获取APP版本更新
     * */
    @GET("/foreman/appapi/v1/info/grayversion/search")
    HttpCall<BaseResultDataInfo<UpdateBean>>  checkUpdate(@QueryMap Map<String,Object> map);

    /**
     * 获取萤石视频回看
     */
    @GET("api/camera/get-camera-lookback")
    HttpCall<BaseResultDataInfo<EzSeeBackInfoBean>> getEzSeeBackInfo(@Query("projectOrderId") String projectOrderId);

    /**
     * 上传gps信息
     */
    @POST("/api/v1/location")
    HttpCall<BaseResultDataInfo<String>> uploadGpsInfo(@Body RequestBody uploadInfo);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/foreman/picture/upload")
    HttpCall<BaseResultDataInfo<UploadPhotoBean>> uploadPhoto(@Part("appService") RequestBody appService,
                                                              @Part MultipartBody.Part file);

    /**
     * 启动屏的信息
     */
    @GET("/foreman/appapi/v1/info/screen/start")
    HttpCall<BaseResultDataInfo<SplashBean>> getSplashInfo();

    /**
     * 获取用户信息
     */
    @GET("/foreman/appapi/v1/info/owner/list")
    HttpCall<BaseResultDataInfo<List<UserInfoVo>>> getUserInfo();

    /**
     * 获取业主是否在线
     */
    @GET("/foreman/construction/camera/status")
    HttpCall<BaseResultDataInfo<OwnerOnlineBean>> getOwnerOnlineStatus(@QueryMap Map<String, Object> mParams);


    //用户基本信息
    @GET("/foreman/info/base-info")
    HttpCall<BaseResultDataInfo<UserBaseInfoBean>> getUserBaseInfo();
    /**
     * 我的钱包
     */
    @FormUrlEncoded
    @POST("/utopia-eden-foreman-api/wallet/walletSchema")
    HttpCall<BaseResultDataInfo<WalletBean>> getWalletInfo(@FieldMap Map<String, Object> mParams);
}
