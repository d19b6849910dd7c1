/*
 * Stand-in for the HaiShen non-fatal-error SDK (com.ke.non_fatal_error), not published anywhere.
 * A report is stored as a custom_reporter record of the project's own monitor store
 * (com.ke.httpserver, LJQContentProvider) addressed to the upload endpoint the monitor SDK was
 * given at init (LJQUploadUtils.getUploadUrl), and LJQUploadUtils then sends it there.
 */
package com.ke.non_fatal_error;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ke.httpserver.database.LJQContentProvider;
import com.ke.httpserver.upload.LJQUploadUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NonFatalErrorClient {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "non-fatal-error");
        t.setDaemon(true);
        return t;
    });

    private final JsonObject report;

    private NonFatalErrorClient(JsonObject report) {
        this.report = report;
    }

    /** Stores the report and sends it; returns false when the monitor SDK was not started. */
    public boolean upload() {
        final Context context = LJQUploadUtils.getAppContext();
        if (context == null) {
            Log.w("NonFatalErrorClient", "monitor SDK not initialised, report dropped: " + report);
            return false;
        }
        JsonArray params = new JsonArray();
        for (String json : FeedbackListenerManager.collectParams()) {
            params.add(json);
        }
        report.add("important_params", params);
        final ContentValues values = new ContentValues();
        values.put("list", report.toString());
        values.put("timestamp", System.currentTimeMillis());
        values.put("type", "custom_reporter");
        values.put("url", LJQUploadUtils.getUploadUrl());
        values.put("is_upload", 0);
        values.put("record_tag", report.get("tag").isJsonNull() ? null : report.get("tag").getAsString());
        EXECUTOR.execute(() -> {
            Uri uri = context.getContentResolver().insert(LJQContentProvider.getUriByType("custom_reporter"), values);
            if (uri != null) {
                LJQUploadUtils.uploadPending();
            }
        });
        return true;
    }

    public static class ErrorBuilder {
        private final JsonObject report = new JsonObject();

        public ErrorBuilder(int type, String tag, String module) {
            report.addProperty("error_type", type);
            report.addProperty("tag", tag);
            report.addProperty("module", module);
            report.addProperty("time", System.currentTimeMillis());
        }

        public ErrorBuilder errorDescription(String description) {
            report.addProperty("description", description);
            return this;
        }

        public ErrorBuilder withCustomJson(String json) {
            report.addProperty("custom_json", json);
            return this;
        }

        public ErrorBuilder withCustomStackTrace(String stackTrace) {
            report.addProperty("stack", stackTrace);
            return this;
        }

        public ErrorBuilder autoStackTrace() {
            StringBuilder stack = new StringBuilder();
            StackTraceElement[] frames = Thread.currentThread().getStackTrace();
            for (int i = 3; i < frames.length; i++) {
                stack.append("\tat ").append(frames[i]).append('\n');
            }
            report.addProperty("stack", stack.toString());
            return this;
        }

        public NonFatalErrorClient build() {
            return new NonFatalErrorClient(report);
        }
    }
}
