/*
 * Process-wide singleton that pairs one daemon worker thread with a shared OkHttp client. Callers
 * hand work to processEvent, and tasks sent to the worker run one at a time in submission order.
 * upload itself blocks, so it belongs inside such a task or on another background thread. Any
 * failure becomes a false result rather than an exception.
 */
package com.cydetec.slowway.http;

import com.cydetec.slowway.LjDigLogger;
import com.cydetec.slowway.data.LjDigRequestBean;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Queues slow-way work on one background thread and POSTs request beans as JSON.
 */
public class UploadManager {
    private static final String TAG = "LjDigUploadManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final UploadManager sInstance = new UploadManager();

    /**
     * Being a daemon, this thread never keeps the process alive on exit, so tasks still queued at
     * that point may never run.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "slowway-upload");
        t.setDaemon(true);
        return t;
    });
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Gson mGson = new Gson();

    public static UploadManager getInstance() {
        return sInstance;
    }

    /** Runs the task on the upload thread, or on the caller's thread when sync is true. */
    public void processEvent(Runnable task, boolean sync) {
        if (sync) {
            task.run();
        } else {
            mExecutor.execute(task);
        }
    }

    /** Sends the request; returns whether the server accepted it. */
    public boolean upload(String url, LjDigRequestBean request) {
        Request httpRequest = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, mGson.toJson(request))).build();
        // try-with-resources closes the response so its connection returns to the pool. Only the
        // status code is read, never the body, and any 2xx code counts as accepted.
        try (Response response = mClient.newCall(httpRequest).execute()) {
            LjDigLogger.debug(TAG, "upload " + url + " -> " + response.code());
            return response.isSuccessful();
        } catch (Exception e) {
            LjDigLogger.warn(TAG, "upload " + url + " failed: " + e);
            return false;
        }
    }
}
