/*
 * Receives every Logg line through write, mirrors it to logcat in debug builds, and appends it to
 * one file per day when its level reaches the host's threshold. init must run first, because until
 * then there is no dependency: nothing reaches the file and isDebug is false. The user id set by
 * setUcId is stamped on every later line.
 */
package com.cydetec.common.log;

import android.content.Context;
import android.util.Log;

import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.common.log.upload.UploadDependency;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log SDK. After {@link #init} every {@link Logg} line at or above the host's file level is
 * appended to {@code <filesDir>/cydetec_log/<yyyyMMdd>.log} (time, level, user id, tag, message),
 * and also goes to logcat when the host says it is a debug build.
 */
public class LogSdk {
    static final String DIR_NAME = "cydetec_log";
    /**
     * Indexed by Logg level, from VERBOSE 0 to ERROR 4.
     */
    private static final char[] LEVELS = {'V', 'D', 'I', 'W', 'E'};

    private static LogDependency sDependency;
    private static File sLogDir;
    /**
     * Never null, so file lines show [] until a user id is set.
     */
    private static volatile String sUcId = "";
    private static UploadDependency sUploadDependency;

    public static synchronized void init(Context context, LogDependency dependency) {
        sDependency = dependency;
        sLogDir = new File(context.getFilesDir(), DIR_NAME);
    }

    public static void setUcId(String ucId) {
        sUcId = ucId == null ? "" : ucId;
    }

    public static void setUploadDependency(UploadDependency uploadDependency) {
        sUploadDependency = uploadDependency;
    }

    static boolean isDebug() {
        LogDependency dep = sDependency;
        return dep != null && dep.isDebug();
    }

    /** Logcat (debug builds) and the day's log file (level at or above the host's file level). */
    static void write(int level, String tag, String msg, Throwable tr) {
        if (isDebug()) {
            // Logg levels 0 to 4 plus Log.VERBOSE (2) map onto Android's 2 to 6, VERBOSE to ERROR;
            // for example, WARN 3 becomes 5, which is Log.WARN. Anything higher is capped at
            // ASSERT.
            Log.println(Math.min(Log.ASSERT, level + Log.VERBOSE), String.valueOf(tag),
                    msg + (tr == null ? "" : '\n' + Log.getStackTraceString(tr)));
        }
        LogDependency dep = sDependency;
        // Only the file is filtered, not the logcat copy above; for example, file level WARN drops
        // DEBUG and INFO lines.
        if (dep == null || level < dep.getFileLogLevel()) {
            return;
        }
        Date now = new Date();
        // The level letter is clamped into the table, so an out-of-range level is written as V or
        // E instead of throwing.
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                .append(' ').append(LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))])
                .append(" [").append(sUcId).append("] ")
                .append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            line.append(sw);
        }
        // The class lock serializes appends from all threads so lines don't interleave, and it
        // guards the directory check and creation; if the directory cannot be made, the line is
        // dropped.
        synchronized (LogSdk.class) {
            if (sLogDir == null || (!sLogDir.isDirectory() && !sLogDir.mkdirs())) {
                return;
            }
            File file = new File(sLogDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
            try (FileWriter w = new FileWriter(file, true)) {
                w.write(line.toString());
            } catch (IOException e) {
                if (isDebug()) {
                    Log.w("LogSdk", "cannot write " + file, e);
                }
            }
        }
    }
}
