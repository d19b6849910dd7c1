/*
 * Retrofit declarations only. Every reply is wrapped in Result, so callers check errno before
 * reading data; the ids travel as query or form fields.
 */
package com.ke.live.video.core;

import com.google.gson.JsonElement;
import com.ke.live.network.model.Result;
import com.ke.live.video.core.entity.RoomToken;
import com.ke.live.video.core.entity.VideoRoomConfigBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The live server's room endpoints of the old live core: the room token, the room configuration,
 * the room's chat messages (raw JSON, parsed by GsonHelper) and sending one.
 */
public interface VideoRoomApi {
    @GET("live/room/token")
    Call<Result<RoomToken>> getRoomToken(@Query("roomId") int roomId, @Query("userId") String userId);

    @GET("live/room/config")
    Call<Result<VideoRoomConfigBean>> getRoomConfig(@Query("roomId") int roomId, @Query("userId") String userId);

    /**
     * Items stay raw JsonElements so that their payloads, which differ by msgType, can be parsed
     * afterwards.
     */
    @GET("live/im/messages")
    Call<Result<List<JsonElement>>> getMessages(@Query("roomId") int roomId, @Query("sinceMsgId") long sinceMsgId);

    /**
     * Form-encoded POST in which message is a single string field, so a structured message has to
     * be serialized before it is passed in.
     */
    @FormUrlEncoded
    @POST("live/im/send")
    Call<Result<JsonElement>> sendMessage(@Field("roomId") int roomId, @Field("userId") String userId,
                                          @Field("message") String message);
}
