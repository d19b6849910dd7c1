/*
 * Downloads one media file off the main thread, checks its md5 and copies it into the shared
 * gallery, then reports the result on the main thread. The upload path runs
 * saveMediaFileWithCallBack, which enqueues an OkHttp call. onResponse streams the body into a
 * cache file while hashing it, and store picks video or image and writes through MediaStore or a
 * public directory. showResult posts a toast that is shown only while mResumed is true. The host
 * screen is expected to forward onPause, onResume and onDestory so that toasts stop while it is
 * hidden and the pending call is cancelled.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.common.vr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.HashingSource;
import okio.Okio;
import okio.Source;

/**
 * Saves an image or a video the VR page names to the gallery: downloads it, checks it against the
 * page's md5 and stores it through MediaStore (Pictures or Movies). The result is shown as a toast
 * while the screen is in front; the listener hears when the file is saved.
 */
public class MediaSave {
    /**
     * Created eagerly, so every caller shares one client, one handler, one pending call and one
     * resumed flag.
     */
    private static final MediaSave sInstance = new MediaSave();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recently enqueued call is held, so onDestory cancels that one alone.
     */
    private Call mCall;
    /**
     * Starts true, so a save started before any onPause/onResume still shows its toast.
     */
    private boolean mResumed = true;

    public interface DownLoadListener {
        void onDownLoadFinished();
    }

    public static MediaSave getInstance() {
        return sInstance;
    }

    public void saveMediaFile(String url, String md5, Activity activity) {
        saveMediaFileWithCallBack(url, md5, activity, null);
    }

    public void saveMediaFileWithCallBack(final String url, final String md5, Activity activity, final DownLoadListener listener) {
        // An empty URL or a missing activity returns silently: no request, no toast, no listener
        // call.
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        // The callbacks capture the application context rather than the activity, so a slow
        // download does not hold the screen.
        final Context context = activity.getApplicationContext();
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a URL it cannot parse; that
            // case shows the failure toast straight away.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            showResult(context, false);
            return;
        }
        mCall = mClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(context, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean saved = false;
                // Streamed to a file in the cache while hashing, not held in memory: a VR video
                // can be hundreds of megabytes.
                File download = new File(context.getCacheDir(), "vr_save_" + System.nanoTime());
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The md5 is computed over the bytes as writeAll pulls them through, so
                        // hash() is only complete after the copy below.
                        HashingSource body = HashingSource.md5(response.body().source());
                        try (BufferedSink sink = Okio.buffer(Okio.sink(download))) {
                            sink.writeAll(body);
                        }
                        // An empty md5 skips the check; otherwise the hex digest is compared
                        // ignoring case, so "AB12…" and "ab12…" both match.
                        if (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(body.hash().hex())) {
                            String type = response.header("Content-Type", "");
                            saved = store(context, url, type, download);
                        }
                    }
                } finally {
                    response.close();
                    // Runs on every path, including a thrown exception, so the cache copy never
                    // outlives this response.
                    download.delete();
                }
                final boolean ok = saved;
                // The toast is posted from here, and showResult posts it again, so it appears
                // after one more main-loop turn; the listener runs on the main thread and only
                // when the file was stored.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(context, ok);
                        if (ok && listener != null) {
                            listener.onDownLoadFinished();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the whole file reached the gallery; any exception, including a
     * refused storage permission, becomes false.
     */
    private static boolean store(Context context, String url, String contentType, File download) {
        // Video when the Content-Type starts with "video" or the path ends in mp4, mov, 3gp or m4v
        // in any case, optionally followed by a query; for example ".../a.MOV?t=1" counts as
        // video. Every video is named .mp4 and typed video/mp4, and everything else is .jpg.
        boolean video = contentType.startsWith("video") || url.matches("(?i).*\\.(mp4|mov|3gp|m4v)(\\?.*)?$");
        String name = "vr_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg");
        try {
            // From Android 10 the file is inserted through MediaStore under Movies or Pictures,
            // which needs no storage path. Older versions write into the public directory and then
            // ask the media scanner to index it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) {
                        return false;
                    }
                    copy(download, out);
                }
                return true;
            }
            File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                copy(download, out);
            }
            context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the input is closed here; the caller owns and closes out. The flush is needed because
     * the buffered sink is never closed, and without it the last bytes would stay in its buffer.
     */
    private static void copy(File download, OutputStream out) throws IOException {
        try (Source in = Okio.source(download)) {
            BufferedSink sink = Okio.buffer(Okio.sink(out));
            sink.writeAll(in);
            sink.flush();
        }
    }

    private void showResult(final Context context, final boolean ok) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read on the main thread when the toast runs, so a result that arrives while the
                // screen is paused is dropped rather than delayed.
                if (mResumed) {
                    Toast.makeText(context, ok ? R.string.cl_media_saved : R.string.cl_media_save_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onPause() {
        mResumed = false;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onDestory() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }
}
