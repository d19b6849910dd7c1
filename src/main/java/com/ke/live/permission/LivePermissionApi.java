/*
 * Retrofit declaration of a single GET whose reply arrives wrapped in Result, so errno must be
 * checked before data is used.
 */
package com.ke.live.permission;

import com.ke.live.network.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live server's permission endpoint: the user's role and allowed operations in a room.
 */
public interface LivePermissionApi {
    /**
     * Both ids go as query parameters, and Retrofit leaves out one that is null.
     */
    @GET("live/room/user/permission")
    Call<Result<UserPermission>> getUserPermission(@Query("roomId") String roomId, @Query("userId") String userId);
}
