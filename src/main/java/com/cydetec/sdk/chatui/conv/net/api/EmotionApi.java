/*
 * Declares the Retrofit endpoints for emoticons, each returning an RxJava Observable wrapped in
 * BaseResponse. It covers listing emoticons and emoticon bags, collecting an emoticon by id,
 * uploading a personal emoticon, and deleting personal emoticons. Upload sends one multipart part,
 * while delete sends every id packed into a single emoticon_ids form string.
 */
package com.cydetec.sdk.chatui.conv.net.api;

import com.cydetec.sdk.chatui.conv.net.response.EmoticonBagList;
import com.cydetec.sdk.chatui.conv.net.response.EmotionList;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.net.response.BaseResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface EmotionApi {
    /**
     * 查询表情
     */
    @GET("/emoticon/list")
    Observable<BaseResponse<EmotionList>> queryEmotionList(@Query("bag_id") int bagId);

    /**
     * Same path as the overload above, but with no bag_id parameter, so the request carries no bag
     * filter at all.
     */
    @GET("/emoticon/list")
    Observable<BaseResponse<EmotionList>> queryEmotionList();


    /**
     * 查询表情包
     */
    @GET("/emoticonbag/list")
    Observable<BaseResponse<EmoticonBagList>> queryEmotionBagList();

    /**
     * 收藏表情到个人区
     */
    @FormUrlEncoded
    @POST("/emoticon/collect")
    Observable<BaseResponse<GifEmoticonMsgBean>> collectEmotion(@Field("emoticon_id") int emotionId);

    /**
     * 上传个人表情
     */
    @Multipart
    @POST("/emoticon/upload")
    Observable<BaseResponse<GifEmoticonMsgBean>> uploadEmotion(@Part MultipartBody.Part file);

    /**
     * 删除个人表情
     */
    @FormUrlEncoded
    @POST("/emoticon/del")
    Observable<BaseResponse> deleteEmotion(@Field("emoticon_ids") String emotionIds);
}
