/*
 * Uploads stored monitor records over HTTP. init stores the context, flags and identity source
 * and, when enabled, queues one upload pass on a background thread. uploadPending reads each
 * type's rows with is_upload=0, posts each row as JSON, and marks it uploaded only on a 2xx reply.
 */
package com.ke.httpserver.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.database.LJQContentProvider;
import com.ke.httpserver.utils.LJQAppInfoManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Entry of the HaiShen monitor SDK. Monitors (crash capture, non-fatal errors) store their
 * records through LJQContentProvider with the URL they go to; this class sends the records not
 * yet uploaded, once at start-up and whenever asked, and marks them uploaded.
 */
public class LJQUploadUtils {
    static final String RELEASE_URL = "https://haishen.example/api/v1/report";
    static final String DEBUG_URL = "http://test.haishen.example/api/v1/report";
    /**
     * uploadPending visits these types in this order, each through its own provider Uri.
     */
    private static final String[] UPLOAD_TYPES = {"crash", "custom_reporter", "custom_event"};
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Context sAppContext;
    private static boolean sEnable;
    private static boolean sDebug;
    private static LJQConfigApi sConfigApi;
    private static String sPhone;
    private static String sUserName;
    /**
     * One daemon thread: queued passes run one after another off the caller's thread and never
     * keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "haishen-upload");
        t.setDaemon(true);
        return t;
    });
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static void init(Context context, boolean enable, boolean debug, LJQConfigApi configApi) {
        // A null context is ignored and leaves every earlier setting in place.
        if (context == null) {
            return;
        }
        sAppContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sEnable = enable;
        sDebug = debug;
        sConfigApi = configApi;
        // Created here, so the app info singleton and its launch time exist from init on.
        LJQAppInfoManager.getInstance(sAppContext);
        LJQTools.i("HaiShen init, enable:%s, debug:%s", enable, debug);
        if (enable) {
            EXECUTOR.execute(LJQUploadUtils::uploadPending);
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isEnable() {
        return sEnable;
    }

    public static String getUploadUrl() {
        return sDebug ? DEBUG_URL : RELEASE_URL;
    }

    public static void setPhone(String phone) {
        sPhone = phone;
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }

    /** Sends every stored record not uploaded yet; returns how many were accepted. */
    public static synchronized int uploadPending() {
        if (sAppContext == null || !sEnable) {
            return 0;
        }
        int sent = 0;
        for (String type : UPLOAD_TYPES) {
            Uri uri = LJQContentProvider.getUriByType(type);
            Cursor cursor = null;
            try {
                // Projection order fixes the indexes read below: 0 _id, 1 list, 2 url, 3 type.
                cursor = sAppContext.getContentResolver().query(uri, new String[]{"_id", "list", "url", "type"},
                        "is_upload=0", null, "_id ASC");
                while (cursor != null && cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // A failed post leaves the row at is_upload=0 for the next pass, and the loop
                    // goes on to the next row.
                    if (post(cursor.getString(2), cursor.getString(3), cursor.getString(1))) {
                        ContentValues done = new ContentValues();
                        done.put("is_upload", 1);
                        sAppContext.getContentResolver().update(uri, done, "_id=?", new String[]{String.valueOf(id)});
                        sent++;
                    }
                }
            } catch (Throwable e) {
                // An error stops only this type; the other types are still tried.
                LJQTools.w("uploadPending " + type + " e:" + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return sent;
    }

    private static boolean post(String url, String type, String record) {
        // A row with no url goes to the debug or release endpoint chosen by init.
        String target = TextUtils.isEmpty(url) ? getUploadUrl() : url;
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("package", LJQPackageUtil.getAppPackageName());
        if (sConfigApi != null) {
            body.addProperty("udid", sConfigApi.getUdid());
            body.addProperty("uuid", sConfigApi.getUuid());
            body.addProperty("ssid", sConfigApi.getSsid());
        }
        // Gson writes a null phone or user name as JSON null rather than leaving the key out.
        body.addProperty("phone", sPhone);
        body.addProperty("user_name", sUserName);
        try {
            // A record holding valid JSON is embedded as a nested value; anything else is sent as
            // a plain string.
            body.add("record", JsonParser.parseString(record));
        } catch (Exception e) {
            body.addProperty("record", record);
        }
        Request request = new Request.Builder().url(target).post(RequestBody.create(JSON, body.toString())).build();
        // try-with-resources closes the response. isSuccessful means a 200-299 status, and any
        // thrown error counts as not sent.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            LJQTools.w("upload to " + target + " failed: " + e);
            return false;
        }
    }
}
