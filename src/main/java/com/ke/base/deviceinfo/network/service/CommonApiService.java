/*
 * Retrofit service with two POSTs that take a prebuilt RequestBody. Both answer with the same
 * envelope around UploadDataVo, so an upload reply also carries switch and expiry values.
 */
package com.ke.base.deviceinfo.network.service;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.ke.base.deviceinfo.commons.UploadDataVo;
import com.ke.base.deviceinfo.network.bean.BaseResultDataInfo;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Device-info server: upload configuration, and the upload of collected data. */
public interface CommonApiService {
    @POST("deviceinfo/config")
    HttpCall<BaseResultDataInfo<UploadDataVo>> getConfig(@Body RequestBody body);

    @POST("deviceinfo/upload")
    HttpCall<BaseResultDataInfo<UploadDataVo>> uploadData(@Body RequestBody body);
}
