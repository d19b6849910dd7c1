/*
 * onUncaughtException is the core path. It gathers the time, process, stack and memory state,
 * prints them, assembles one JSON report and writes it as a pending row. It then waits briefly for
 * an upload attempt. openMonitor and closeMonitor install and remove the handler under the
 * instance lock. The singleton keeps the application context, so it outlives any activity.
 */
package com.ke.crashly.crash;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ke.crashly.LJCLog;
import com.ke.crashly.common.LJCTimeUtils;
import com.ke.httpserver.collector.LJQUserInfoCollector;
import com.ke.httpserver.database.LJQContentProvider;
import com.ke.httpserver.database.LJQDbHelper;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQAppInfoManager;

import java.io.FileInputStream;
import java.util.Date;
import java.util.UUID;

/**
 * Java crash monitor: installs an LJUncaughtExceptionHandler in front of the current default
 * handler; on a crash builds the report, stores it in the monitor database (crash table) and
 * tries to send it before the process goes down. Unsent reports go out at the next start.
 */
public class LJCrashManager implements LJUncaughtExceptionHandler.CrashListener {
    /**
     * Upper bound on the join in sendNow: even if the upload hangs, the crashing thread is held at
     * most 3000 ms after the report is stored.
     */
    private static final long UPLOAD_WAIT_MS = 3000;
    private static volatile LJCrashManager sInstance;

    private final Context mContext;
    private LJUncaughtExceptionHandler mHandler;

    private LJCrashManager(Context context) {
        // Falls back to the given context when there is no application context, so mContext is
        // never null for a non-null argument.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static LJCrashManager getInstance(Context context) {
        // Double-checked locking, where volatile makes the published instance visible fully built.
        // The context from the first call wins, and later contexts are ignored.
        if (sInstance == null) {
            synchronized (LJCrashManager.class) {
                if (sInstance == null) {
                    sInstance = new LJCrashManager(context);
                }
            }
        }
        return sInstance;
    }

    public synchronized void openMonitor() {
        // Returns early while this manager's handler is still the default, so repeated calls don't
        // stack a handler in front of itself. If other code has replaced the default, a new
        // handler wraps whatever is current.
        if (mHandler != null && Thread.getDefaultUncaughtExceptionHandler() == mHandler) {
            return;
        }
        mHandler = new LJUncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
        LJCLog.i("open java monitor");
    }

    public synchronized void closeMonitor() {
        if (mHandler != null) {
            mHandler.recoverDefault();
            mHandler = null;
        }
    }

    @Override
    public void onUncaughtException(Thread thread, Throwable throwable) {
        // All values are computed up front, before any storage or network work, so the printed log
        // and the stored report show the same data.
        String crashTime = LJCTimeUtils.format2DateString(new Date());
        String processName = processName();
        String stack = LJExceptionUtils.getStackTrace(throwable);
        LJCrashDetailBean detail = buildDetail();
        LJExceptionUtils.printCrashInfo(mContext, "JAVA_CRASH", crashTime, processName, thread, stack, detail);

        LJQAppInfoManager appInfo = LJQAppInfoManager.getInstance(mContext);
        Gson gson = new Gson();
        JsonObject report = new JsonObject();
        report.addProperty("report_id", detail.reportId);
        report.addProperty("crash_type", "JAVA_CRASH");
        report.addProperty("crash_time", crashTime);
        report.addProperty("launch_time", LJCTimeUtils.format2DateString(new Date(appInfo.launchTime)));
        report.addProperty("package", appInfo.getPackageName());
        report.addProperty("version_name", appInfo.getPkgVerName());
        report.addProperty("version_code", appInfo.getPkgVerCode());
        report.addProperty("device", appInfo.deviceModel);
        report.addProperty("process", processName);
        report.addProperty("thread", thread == null ? null : thread.getName());
        report.addProperty("exception", throwable.getClass().getName());
        report.addProperty("message", LJExceptionUtils.getLimitMessage(throwable, 1024));
        report.addProperty("stack", stack);
        report.add("other_threads", gson.toJsonTree(LJExceptionUtils.getOtherStacktraces()));
        report.add("user_addition", gson.toJsonTree(LJQUserInfoCollector.getUserAdditionMaps()));
        report.add("memory", gson.toJsonTree(detail));
        // Stored first, with is_upload set to 0, so a failed or unfinished upload still leaves the
        // report on disk.
        store(report.toString());
        sendNow();
    }

    private void store(String report) {
        ContentValues values = new ContentValues();
        // Columns of the shared monitor table: list holds the JSON, type marks the row as a crash,
        // and url records the upload target in force at crash time.
        values.put("list", report);
        values.put("timestamp", System.currentTimeMillis());
        values.put("type", "crash");
        values.put("url", LJQUploadUtils.getUploadUrl());
        values.put("is_upload", 0);
        Uri stored = null;
        try {
            stored = mContext.getContentResolver().insert(LJQContentProvider.getUriByType("crash"), values);
        } catch (Throwable e) {
            LJCLog.w("store crash through provider failed: %s", e.toString());
        }
        // A direct database insert runs when the provider path threw or returned no URI, so a
        // provider failure does not lose the report.
        if (stored == null) {
            LJQDbHelper.getInstance(mContext).insert("ljq", values);
        }
    }

    /** Gives the upload a few seconds before the previous handler ends the process. */
    private void sendNow() {
        // When uploading is disabled, the report stays stored as pending and the crash thread
        // returns at once.
        if (!LJQUploadUtils.isEnable()) {
            return;
        }
        // Running the upload on a separate thread and joining with a timeout bounds how long the
        // crashing thread is held. The upload thread may keep running after the wait ends.
        Thread upload = new Thread(LJQUploadUtils::uploadPending, "crashly-upload");
        upload.start();
        try {
            upload.join(UPLOAD_WAIT_MS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    private LJCrashDetailBean buildDetail() {
        LJCrashDetailBean bean = new LJCrashDetailBean();
        // A random UUID is assigned per crash before the memory reads, so the report has an id
        // even if those reads fail.
        bean.reportId = UUID.randomUUID().toString();
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            bean.availableRAM = info.availMem;
            bean.totalRAM = info.totalMem;
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            bean.availableROM = stat.getAvailableBytes();
            bean.totalROM = stat.getTotalBytes();
        } catch (Throwable e) {
            LJCLog.w("read memory state failed: %s", e.toString());
        }
        return bean;
    }

    private String processName() {
        // cmdline holds the process name followed by a NUL byte, so the loop stops at the first
        // NUL or at the end of the bytes read; for example, "pkg:remote\0" yields "pkg:remote".
        // Names longer than 256 bytes are truncated. A read of -1 or 0 leaves end at 0, which
        // falls back to the package name.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int read = in.read(buffer);
            int end = 0;
            while (end < read && buffer[end] != 0) {
                end++;
            }
            if (end > 0) {
                return new String(buffer, 0, end);
            }
        } catch (Exception ignored) {
            // fall back to the package name
        }
        return mContext.getPackageName();
    }
}
