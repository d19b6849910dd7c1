/*
 * Declares the two Retrofit calls that send a caller-given path and parameter map and return the
 * reply parsed as a Gson JsonObject.
 */
package com.ke.flutter.plugin.platc.network.impl;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The raw requests of PlatcNetworkPlugin ("rawGet"/"rawPost"): the Dart side gives the path and the
 * parameters; a GET sends them as the query, a POST as a form body (the app's own POSTs are
 * form-encoded). The path is resolved against the base URL of the bizCode host's Retrofit.
 */
public interface FlutterApiService {

    @GET
    Call<JsonObject> get(@Url String path, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<JsonObject> post(@Url String path, @FieldMap Map<String, Object> params);
}
