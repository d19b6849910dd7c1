/*
 * Retrofit interface for the patch lookup: a GET relative to the base URL that ServiceFactory
 * picks, with four query parameters and the answer wrapped in Result.
 */
package com.cydetec.common.hotfix.service;

import com.cydetec.common.hotfix.PatchInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the hot-fix server whether a patch exists for this build and device.
 */
public interface PatchApi {

    /**
     * Retrofit leaves out any query parameter whose value is null.
     */
    @GET("hotfix/patch/fetch")
    HttpCall<Result<PatchInfoVo>> fetchPatch(@Query("inner_version") String innerVersion,
                                             @Query("device_id") String deviceId,
                                             @Query("patch_version") String patchVersion,
                                             @Query("os_version") String osVersion);
}
