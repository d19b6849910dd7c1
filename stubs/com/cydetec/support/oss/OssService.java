/*
 * Replacement for the maker's object-storage upload SDK (com.cydetec.support.oss, the "content
 * component"), which no first-commit file holds and no registry serves. Its callers give it no
 * storage endpoint of its own, so it sends each file where the app's other photo uploads go: a
 * multipart POST to the app's upload endpoint (DecorationApiService.uploadPhoto,
 * /foreman/picture/upload on the server the app is set to, with the app's headers), one request per
 * path, and answers with one OSSResponse per path (success and the URL the server returns). The
 * tag metadata update (updateImageInfo) has no endpoint in the app: it answers onError.
 */
package com.cydetec.support.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.utils.photoupload.UploadPhotoBean;
import com.cydetec.support.oss.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

public class OssService {

    public static final int ERROR_NOT_CONNECTED = -1;
    private static final String TAG = "OssService";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OssService(Context context, boolean debug) {
    }

    public void imageUpload(String token, final OSSCallback callback, final String... paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<OSSResponse> responses = new ArrayList<>();
                if (paths != null) {
                    DecorationApiService api = APIService.createService(DecorationApiService.class);
                    for (String path : paths) {
                        responses.add(upload(api, path));
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(responses);
                        }
                    }
                });
            }
        }, "oss-upload").start();
    }

    private static OSSResponse upload(DecorationApiService api, String path) {
        OSSResponse response = new OSSResponse();
        response.url = "";
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            Log.w(TAG, "no such file: " + path);
            return response;
        }
        try {
            RequestBody appService = RequestBody.create(MediaType.parse("text/plain"), "your-app-id");
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            Response<BaseResultDataInfo<UploadPhotoBean>> answer = api.uploadPhoto(appService, part).execute();
            BaseResultDataInfo<UploadPhotoBean> body = answer.body();
            if (answer.isSuccessful() && body != null && body.getCode() == 2000 && body.getData() != null
                    && body.getData().getUrl() != null) {
                response.success = true;
                response.url = body.getData().getUrl();
            } else {
                Log.w(TAG, "upload of " + path + " refused: HTTP " + answer.code()
                        + (body != null ? ", code " + body.getCode() : ""));
            }
        } catch (Exception e) {
            Log.w(TAG, "upload of " + path + " failed: " + e);
        }
        return response;
    }

    public void updateImageInfo(String token, List<ImageInfo> infos, final CommonCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(ERROR_NOT_CONNECTED, "no image-info service in this build");
                }
            }
        });
    }
}
