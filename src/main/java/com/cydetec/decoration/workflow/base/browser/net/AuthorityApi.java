package com.cydetec.decoration.workflow.base.browser.net;

import com.cydetec.decoration.workflow.base.browser.model.FuncListResult;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 鉴权接口
 */
public interface AuthorityApi {

    /**
     * 鉴权列表查询接口
     */
    @GET("platform/authority/webview/list")
    HttpCall<FuncListResult> queryFuncList(@Query("authority_code") String params, @Header("Authorization") String authorization);
}
