/*
 * Declares one Retrofit GET endpoint that asks for the webview authority list for an authority
 * code. The caller's Authorization header value is sent as given, and the result comes back
 * wrapped in an HttpCall.
 */
package com.cydetec.common.browser.c;

import com.cydetec.common.browser.model.AuthWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AuthorityApi {

    @GET("platform/authority/webview/list")
    public HttpCall<AuthWrapper> getAuthorityList(@Query("authority_code") String authority_code, @Header("Authorization") String authorization);

}
