/*
 * Turns each Logg call into one JSON line appended to a per-day file, and deletes those files once
 * the host reports a time range as uploaded. record and cleanDataAfterLogUpload both lock the
 * class, so deletion never runs while a line is being appended. Nothing is recorded until init
 * supplies a cache proxy, and the directory is looked up through that proxy on every write and
 * every cleanup.
 */
package com.cydetec.common.log;

import android.content.Context;
import android.util.Log;

import com.cydetec.common.log.logx.LogCacheProxy;
import com.cydetec.common.log.logx.LogNetworkProxy;
import com.cydetec.common.log.logx.LogZBaseParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Structured log records ("logx") of the IM SDK. After {@link #init}, every {@link Logg} line is
 * kept as one JSON record (time, level, tag, message, user id and the base params) in
 * {@code <LogCacheProxy.getLogDir()>/logz/<yyyyMMdd>.logz}. Once a time range has been uploaded
 * ({@link LogNetworkProxy#onLogFileUpload}) the host removes it with
 * {@link #cleanDataAfterLogUpload}; a failed upload only drops the zip ({@link #cleanZipedLogFile}).
 */
public class LogZ {
    private static final String DIR_NAME = "logz";
    private static final String SUFFIX = ".logz";

    private static LogZBaseParams sParams;
    private static LogCacheProxy sCacheProxy;
    private static LogNetworkProxy sNetworkProxy;
    private static boolean sDebug;
    /**
     * Never null; until updateUserId is called, an empty string is written as uid.
     */
    private static volatile String sUserId = "";

    public static synchronized void init(Context context, LogZBaseParams params, LogCacheProxy cacheProxy,
                                         LogNetworkProxy networkProxy, boolean debug) {
        sParams = params;
        sCacheProxy = cacheProxy;
        sNetworkProxy = networkProxy;
        sDebug = debug;
    }

    public static void updateUserId(String userId) {
        sUserId = userId == null ? "" : userId;
    }

    /** Deletes the zip made for an upload; the records stay. */
    public static boolean cleanZipedLogFile(String zipPath) {
        if (zipPath == null || zipPath.length() == 0) {
            return false;
        }
        File zip = new File(zipPath);
        return zip.exists() && zip.delete();
    }

    /**
     * Deletes the day files between startTime and endTime (inclusive; "yyyyMMdd" or epoch
     * milliseconds) and then the zip that carried them.
     */
    public static synchronized void cleanDataAfterLogUpload(String startTime, String endTime, String zipPath) {
        // Both ends become yyyyMMdd strings; if either cannot be parsed, no day file is deleted,
        // but the zip still is.
        String from = day(startTime);
        String to = day(endTime);
        File dir = dir();
        File[] files = dir == null || from == null || to == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (!name.endsWith(SUFFIX)) {
                    continue;
                }
                String d = name.substring(0, name.length() - SUFFIX.length());
                // Fixed-width day names sort in the same order as the days themselves, so string
                // comparison selects the range; when from and to are the same day, only that day's
                // file goes.
                if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                    f.delete();
                }
            }
        }
        cleanZipedLogFile(zipPath);
    }

    static void record(int level, String tag, String msg, Throwable tr) {
        // Before init this returns at once, so early lines reach only LogSdk.
        if (sCacheProxy == null) {
            return;
        }
        Date now = new Date();
        try {
            JSONObject json = new JSONObject();
            json.put("ts", now.getTime());
            json.put("level", level);
            json.put("tag", tag);
            // A throwable's stack trace is folded into msg, and JSON escapes its line breaks, so
            // each record stays on one line.
            json.put("msg", tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
            json.put("uid", sUserId);
            LogZBaseParams p = sParams;
            // Without base params the record has no device fields; a getter returning null also
            // leaves its key out, because org.json drops a key that is put with null.
            if (p != null) {
                json.put("deviceId", p.getDeviceId());
                json.put("model", p.getModel());
                json.put("platform", p.getPlatform());
                json.put("sdkVersion", p.getSdkVersion());
                json.put("osVersion", p.getOsVersion());
            }
            synchronized (LogZ.class) {
                File dir = dir();
                // If the directory is unavailable or cannot be created, the record is dropped
                // without notice.
                if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                    return;
                }
                try (FileWriter w = new FileWriter(new File(dir, dayOf(now) + SUFFIX), true)) {
                    w.write(json.toString());
                    w.write('\n');
                }
            }
        } catch (Exception e) {
            // Any JSON or file failure is swallowed so logging never throws into the caller, and
            // it is reported only in debug.
            if (sDebug) {
                Log.w("LogZ", "cannot record", e);
            }
        }
    }

    /**
     * A proxy that throws counts as no directory, so record and cleanup do nothing rather than
     * fail.
     */
    private static File dir() {
        LogCacheProxy proxy = sCacheProxy;
        String base;
        try {
            base = proxy == null ? null : proxy.getLogDir();
        } catch (RuntimeException e) {
            base = null;
        }
        return base == null ? null : new File(base, DIR_NAME);
    }

    private static String dayOf(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    private static String day(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        // Eight digits are taken as a day already. Anything else is read as epoch milliseconds and
        // formatted in the device's default time zone, and a non-number gives null.
        if (t.matches("\\d{8}")) {
            return t;
        }
        try {
            return dayOf(new Date(Long.parseLong(t)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
