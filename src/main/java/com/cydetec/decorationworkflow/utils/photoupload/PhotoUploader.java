/*
 * Uploads a batch of photos and reports either every resulting URL or a single failure. upload
 * cancels any running task and starts an UploadTask; onPreExecute compresses each existing photo
 * and builds a multipart call, and doInBackground enqueues a clone of each call, then blocks on a
 * latch sized to the number of calls. Each successful response adds its URL and counts the latch
 * down. Any failed response cancels the task, so the callback gets onFailure through onCancelled;
 * otherwise onPostExecute hands the UploadResult to onSuccess.
 */
package com.cydetec.decorationworkflow.utils.photoupload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.bean.BaseResultInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.utils.CommonUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.cydetec.decorationworkflow.utils.statistics.StatisticsHelper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class PhotoUploader {
    /**
     * Patch hook checked by every PatchProxy.proxy call in this class; a supported patch replaces
     * the method's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * At most one task per uploader: upload cancels this one before replacing it.
     */
    private UploadTask currentTask;

    public interface UploadCallback {
        void onFailure();

        /**
         * Receives all URLs only after every built upload call succeeded.
         */
        void onSuccess(UploadResult uploadResult);
    }

    public static class UploadResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts false and becomes true only after the latch is released.
         */
        private Boolean success = false;
        /**
         * Thread-safe list because URLs are added from response callbacks while the background
         * thread waits. Order follows response arrival, not the order of the input paths.
         */
        private List<String> urls = new CopyOnWriteArrayList();

        public void addUrl(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8894, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            this.urls.add(url);
        }

        public Boolean getSuccess() {
            return this.success;
        }

        public void setSuccess(boolean success) {
            // The boolean is boxed as a Byte for the proxy argument array.
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8895, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.success = Boolean.valueOf(success);
        }

        public List<String> getUrls() {
            return this.urls;
        }
    }

    static class UploadTask extends AsyncTask<Void, Void, UploadResult> {
        public static ChangeQuickRedirect changeQuickRedirect;
        UploadCallback callback;
        List<HttpCall> httpCalls;
        List<String> photoPaths;
        CountDownLatch uploadLatch;
        /**
         * Each task builds its own API service instance when it is constructed.
         */
        private DecorationApiService apiService = APIService.createService(DecorationApiService.class);

        UploadTask(List<String> list, UploadCallback uploadCallback) {
            this.photoPaths = list;
            this.callback = uploadCallback;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8896, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so httpCalls and uploadLatch are set
            // before any upload starts.
            this.httpCalls = new ArrayList();
            for (String photoPath : this.photoPaths) {
                if (!TextUtils.isEmpty(photoPath)) {
                    LogUtils.error("UploadPhotoUtils", "正在上传图片：" + photoPath);
                    HttpCall createUploadCall = createUploadCall(photoPath);
                    if (createUploadCall != null) {
                        this.httpCalls.add(createUploadCall);
                    }
                }
            }
            // The count equals the calls actually built, so skipped paths (empty, missing, or
            // failing to build) are not waited for; three paths with one missing file give a count
            // of two.
            this.uploadLatch = new CountDownLatch(this.httpCalls.size());
        }

        @Override
        public UploadResult doInBackground(Void... voidArr) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{voidArr}, this, changeQuickRedirect, false, 8897, new Class[]{Void[].class}, UploadResult.class);
            if (proxy.isSupported) {
                return (UploadResult) proxy.result;
            }
            final UploadResult uploadResult = new UploadResult();
            // With no calls the loop is skipped and the latch, counted at zero, lets await return
            // at once.
            if (this.httpCalls != null && this.httpCalls.size() > 0) {
                for (final HttpCall httpCall : this.httpCalls) {
                    LogUtils.error("UploadPhotoUtils", "后台正在上传图片......");
                    // Start time per call, captured by its callback to compute that upload's
                    // elapsed time.
                    final long currentTimeMillis = System.currentTimeMillis();
                    httpCall.clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<UploadPhotoBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(BaseResultDataInfo<UploadPhotoBean> baseResultInfo, Response<?> response, Throwable th) {
                            handleResponse(baseResultInfo, response, th);
                        }

                        public void handleResponse(BaseResultDataInfo<UploadPhotoBean> baseResultDataInfo, Response<?> response, Throwable th) {
                            if (PatchProxy.proxy(new Object[]{baseResultDataInfo, response, th}, this, changeQuickRedirect, false, 8902, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onResponse(baseResultDataInfo, response, th);
                            // An upload counts as successful only with result code 2000 and
                            // non-null data; only then is the latch counted down.
                            if (baseResultDataInfo != null && baseResultDataInfo.getCode() == 2000 && baseResultDataInfo.getData() != null) {
                                long currentTimeMillis2 = System.currentTimeMillis();
                                LogUtils.error("UploadPhotoUtils", "上传图片成功，耗时 = " + (currentTimeMillis2 - currentTimeMillis) + "ms");
                                // Elapsed time is response time minus this call's start, for
                                // example 1500 and 1200 give "300ms".
                                StatisticsHelper.reportUploadSuccess("true", CommonUtils.getNetType(AppHolder.getContext()), (currentTimeMillis2 - currentTimeMillis) + "ms");
                                uploadResult.addUrl(baseResultDataInfo.getData().getUrl());
                                UploadTask.this.uploadLatch.countDown();
                            } else {
                                long currentTimeMillis3 = System.currentTimeMillis();
                                // The failure report takes its code and message from the response
                                // body if it has a message, else from the HTTP status, else "0"
                                // with a fixed text.
                                if (baseResultDataInfo != null && !TextUtils.isEmpty(baseResultDataInfo.getMessage())) {
                                    LogUtils.error("UploadPhotoUtils", "上传图片失败，耗时 = " + (currentTimeMillis3 - currentTimeMillis) + "ms，message = " + baseResultDataInfo.getMessage());
                                    StatisticsHelper.reportUploadFailure("false", CommonUtils.getNetType(AppHolder.getContext()), (currentTimeMillis3 - currentTimeMillis) + "ms", baseResultDataInfo.getCode() + "", baseResultDataInfo.getMessage());
                                } else if (response != null) {
                                    LogUtils.error("UploadPhotoUtils", "上传图片失败，耗时 = " + (currentTimeMillis3 - currentTimeMillis) + "ms，response code = " + response.code());
                                    StatisticsHelper.reportUploadFailure("false", CommonUtils.getNetType(AppHolder.getContext()), (currentTimeMillis3 - currentTimeMillis) + "ms", response.code() + "", response.message());
                                } else {
                                    LogUtils.error("UploadPhotoUtils", "上传图片失败，耗时 = " + (currentTimeMillis3 - currentTimeMillis) + "ms");
                                    StatisticsHelper.reportUploadFailure("false", CommonUtils.getNetType(AppHolder.getContext()), (currentTimeMillis3 - currentTimeMillis) + "ms", "0", "未知错误");
                                }
                                // Cancelling makes AsyncTask call onCancelled instead of
                                // onPostExecute, so the callback sees onFailure even though other
                                // uploads may still succeed.
                                UploadTask.this.cancel(true);
                            }
                        }

                        @Override
                        public void failure(Response<?> response, HttpCall httpCall2) {
                            if (PatchProxy.proxy(new Object[]{response, httpCall2}, this, changeQuickRedirect, false, 8903, new Class[]{Response.class, HttpCall.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.failure(response, httpCall2);
                            UploadTask.this.cancel(true);
                            long currentTimeMillis3 = System.currentTimeMillis();
                            if (response != null) {
                                LogUtils.error("UploadPhotoUtils", "上传图片失败，耗时 = " + (currentTimeMillis3 - currentTimeMillis) + "ms，response code = " + response.code());
                                return;
                            }
                            LogUtils.error("UploadPhotoUtils", "上传图片失败，耗时 = " + (currentTimeMillis3 - currentTimeMillis) + "ms");
                        }
                    });
                }
            }
            // Blocks until every upload succeeded; a failed upload cancels the task, which interrupts the wait
            try {
                this.uploadLatch.await();
                // Reached only when the latch hit zero without interruption; with no calls,
                // success is true and the URL list is empty.
                uploadResult.setSuccess(true);
                return uploadResult;
            } catch (Throwable th) {
                uploadResult.setSuccess(false);
                return uploadResult;
            }
        }

        @Override
        public void onPostExecute(UploadResult uploadResult) {
            if (PatchProxy.proxy(new Object[]{uploadResult}, this, changeQuickRedirect, false, 8898, new Class[]{UploadResult.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPostExecute(uploadResult);
            if (this.callback != null) {
                // Runs on the main thread; only reached when the task was not cancelled, so here
                // success is normally true.
                if (uploadResult.getSuccess().booleanValue()) {
                    this.callback.onSuccess(uploadResult);
                } else {
                    this.callback.onFailure();
                }
            }
        }

        /**
         * Returns null, so the path is skipped, when the file is missing, compression yields an
         * empty path, the form part cannot be built, or anything throws.
         */
        private HttpCall createUploadCall(String photoPath) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{photoPath}, this, changeQuickRedirect, false, 8899, new Class[]{String.class}, HttpCall.class);
            if (proxy.isSupported) {
                return (HttpCall) proxy.result;
            }
            if (!new File(photoPath).exists()) {
                return null;
            }
            try {
                // compressImage returns the original path when it cannot compress, so the upload
                // then sends the uncompressed file.
                String compressImage = ImageCompressor.compressImage(photoPath);
                if (!TextUtils.isEmpty(compressImage)) {
                    File file = new File(compressImage);
                    // Text part sent with each upload alongside the image part.
                    RequestBody create = RequestBody.create(MediaType.parse("text/plain"), "your-app-id");
                    RequestBody create2 = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part part = null;
                    try {
                        // Image goes in the "file" form field, named after the compressed file,
                        // for example the hashed name from ImageCompressor.
                        part = MultipartBody.Part.createFormData("file", file.getName(), create2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (part != null) {
                        return this.apiService.uploadPhoto(create, part);
                    }
                    return null;
                }
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override
        public void onCancelled() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8900, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Stored calls are cancelled before the callback runs; a task cancelled by a new
            // upload call also reports onFailure to its own callback.
            cancelCalls();
            super.onCancelled();
            UploadCallback uploadCallback = this.callback;
            if (uploadCallback != null) {
                uploadCallback.onFailure();
            }
        }

        private void cancelCalls() {
            // Returns early when patched, or when there are no stored calls.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8901, new Class[0], Void.TYPE).isSupported || this.httpCalls == null || this.httpCalls.size() <= 0) {
                return;
            }
            for (HttpCall httpCall : this.httpCalls) {
                if (!httpCall.isCanceled()) {
                    httpCall.cancel();
                }
            }
            // Clearing leaves nothing for a later cancelCalls to cancel again.
            this.httpCalls.clear();
        }
    }

    public void upload(List<String> list, UploadCallback uploadCallback) {
        if (PatchProxy.proxy(new Object[]{list, uploadCallback}, this, changeQuickRedirect, false, 8892, new Class[]{List.class, UploadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A still-running earlier task is cancelled, so its callback gets onFailure before the new
        // batch starts.
        if (this.currentTask != null && !this.currentTask.isCancelled()) {
            this.currentTask.cancel(true);
            this.currentTask = null;
        }
        this.currentTask = new UploadTask(list, uploadCallback);
        this.currentTask.execute(new Void[0]);
    }
}
