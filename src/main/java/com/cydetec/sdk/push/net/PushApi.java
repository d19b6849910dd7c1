/*
 * Retrofit service whose methods each build a form-encoded POST carrying the device identity as
 * fields, with both replies decoded into BaseResponseInfo. Because the paths start with a slash,
 * they resolve from the root of the base URL's host.
 */
package com.cydetec.sdk.push.net;

import com.cydetec.sdk.push.bean.BaseResponseInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The push server's device registration.
 */
public interface PushApi {
    @FormUrlEncoded
    @POST("/push/subscribe")
    Call<BaseResponseInfo> subscribe(@Field("user_id") String userId, @Field("device_id") String deviceId,
                                     @Field("token") String token, @Field("platform") String platform);

    /**
     * Needs only the user and the device, not the token, to drop a registration.
     */
    @FormUrlEncoded
    @POST("/push/unsubscribe")
    Call<BaseResponseInfo> unsubscribe(@Field("user_id") String userId, @Field("device_id") String deviceId);
}
