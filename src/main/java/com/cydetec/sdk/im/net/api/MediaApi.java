/*
 * Retrofit multipart declarations for uploading a log file and an audio file. The audio upload
 * also sends the conversation id as its own part, and only the audio upload returns a typed
 * result.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * IM HTTP API: file uploads.
 */
public interface MediaApi {
    @Multipart
    @POST("/log/upload")
    Observable<BaseResponseInfo> uploadLog(@Part MultipartBody.Part file);

    @Multipart
    @POST("/audio/upload")
    Observable<BaseResponse<AudioUploadResult>> uploadAudio(@Part MultipartBody.Part convId, @Part MultipartBody.Part file);
}
