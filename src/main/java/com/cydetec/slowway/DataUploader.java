/*
 * Sends JSON data to the configured server either at once or after batching. uploadData queues a
 * task on the UploadManager singleton that builds a request from a JSON array string and uploads
 * it. cacheThenUpload hands one JSON object string to a CacheManager, which calls back
 * dumpCachedData with a list of elements that is wrapped into a JsonArray and uploaded the same
 * way. Both entry points validate input, config and server URL first, and only log an error when a
 * check fails.
 */
package com.cydetec.slowway;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.cydetec.slowway.cache.CacheDumpCallback;
import com.cydetec.slowway.cache.CacheManager;
import com.cydetec.slowway.data.LjDigRequestBean;
import com.cydetec.slowway.data.RequestFactory;
import com.cydetec.slowway.http.UploadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DataUploader implements CacheDumpCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to RequestFactory whenever a request is built.
     */
    private Context mContext;
    private UploaderConfig config;
    private UploadManager uploadManager;
    private CacheManager cacheManager;

    public DataUploader(Context context, UploaderConfig config) {
        mContext = context;
        this.config = config;
        if (this.config != null) {
            LjDigLogger.setPrintLog(config.isPrintLog());
        }
        uploadManager = UploadManager.getInstance();
        // A null config gives a CacheManager with count and expire time 0; nothing reaches it then
        // anyway, because cacheThenUpload rejects a null config first.
        final int cacheMaxCount = this.config != null ? this.config.getCacheMaxCount() : 0;
        final int cacheExpireTime = this.config != null ? this.config.getCacheExpireTime() : 0;
        // Passing this registers dumpCachedData as the callback that receives cached batches.
        cacheManager = new CacheManager(cacheMaxCount, cacheExpireTime, this);
    }

    /**
     * 上传数据
     *         数据格式示例：[{"name": "tom","age": "12"},{"name": "ben","age": "13"}]
     * @param jsonArray 数组格式的json
     */
    public void uploadData(final String jsonArray) {
        // Checks run in the order input, config, server URL, upload manager; the first failure
        // logs under tag LjDigUploaderClient and returns without queuing anything.
        if (PatchProxy.proxy(new Object[]{jsonArray}, this, changeQuickRedirect, false, 18236,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(jsonArray)) {
            LjDigLogger.error("LjDigUploaderClient", "uploadData input data is null !");
            return;
        }
        if (config == null) {
            LjDigLogger.error("LjDigUploaderClient", "uploadData config is null !");
            return;
        }
        if (TextUtils.isEmpty(config.getServerUrl())) {
            LjDigLogger.error("LjDigUploaderClient", "uploadData config serverUrl is null !");
            return;
        }

        if (uploadManager == null) {
            LjDigLogger.error("LjDigUploaderClient", "uploadData uploadManager is null !");
            return;
        }

        // The request is built inside the task rather than here, so parsing happens when
        // UploadManager runs the queued event; false is passed to processEvent unchanged.
        uploadManager.processEvent(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18239, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                LjDigRequestBean request = RequestFactory.createRequestFromString(mContext, config, jsonArray);
                // The URL is read again at run time; if it has become empty or the factory
                // returned null, the task ends without uploading.
                String serverUrl = config.getServerUrl();
                if (request != null && !TextUtils.isEmpty(serverUrl)) {
                    uploadManager.upload(serverUrl, request);
                }
            }
        }, false);

    }

    /**
     *
     * 缓存一条json字符串，等待时间和次数达到一定的数量，批量上传，如下示例（内部会构建jsonArray）
     * @param data {"name": "tom","age": "sixty"}
     */
    public void cacheThenUpload(final String data) {
        // Same checks as uploadData, except that cacheManager rather than uploadManager must be
        // present.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18237, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            LjDigLogger.error("LjDigUploaderClient", "cacheThenUploadData input data is null !");
            return;
        }
        if (config == null) {
            LjDigLogger.error("LjDigUploaderClient", "cacheThenUploadData config is null !");
            return;
        }
        if (TextUtils.isEmpty(config.getServerUrl())) {
            LjDigLogger.error("LjDigUploaderClient", "cacheThenUploadData config serverUrl is null !");
            return;
        }

        if (cacheManager == null) {
            LjDigLogger.error("LjDigUploaderClient", "cacheThenUploadData cacheManager is null !");
            return;
        }

        // Upload is deferred until CacheManager passes a batch back through dumpCachedData.
        cacheManager.cacheData(data);
    }

    /**
     * Null or empty batches are ignored. No config check is needed because data reaches the cache
     * only through cacheThenUpload, which already required a non-null config with a server URL.
     */
    @Override
    public void dumpCachedData(List<JsonElement> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18238, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        if (data != null && !data.isEmpty()) {
            try {
                // For example two cached elements {"a":1} and {"a":2} become the array
                // [{"a":1},{"a":2}], which createRequestFromArray then wraps.
                final JsonArray jsonArray = new JsonArray();
                for(JsonElement element : data) {
                    jsonArray.add(element);
                }
                if (uploadManager != null) {
                    uploadManager.processEvent(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18240, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            LjDigRequestBean request = RequestFactory.createRequestFromArray(mContext, config, jsonArray);
                            String serverUrl = config.getServerUrl();
                            if (request != null && !TextUtils.isEmpty(serverUrl)) {
                                uploadManager.upload(serverUrl, request);
                            }
                        }
                    }, false);
                }

            } catch (Throwable e) {
                // Any Throwable raised while assembling or queuing the batch is logged and
                // swallowed, so the cache callback never sees it.
                LjDigLogger.error("LjDigUploaderClient", "onReadyProcessCache e:" + e);
            }
        }
    }
}
