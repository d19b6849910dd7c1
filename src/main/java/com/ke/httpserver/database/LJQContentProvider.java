/*
 * Exposes seven monitoring tables through a content provider so other components can count, read,
 * insert, update and delete rows by URI. Each URI path is matched to a code, and that code picks
 * both the table name and which of three database helpers owns it. Anything unmatched falls back
 * to the crash table in the default helper. Every successful write notifies observers of its URI,
 * and the call entry point trims every table except common_data down to a configured maximum. URIs
 * built from the package-derived authority are handed out through getUriByType and getUriCommon.
 */
package com.ke.httpserver.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.upload.LJQPackageUtil;

import java.util.Objects;

/**
 * 1 、使用 ContentResolver query 唤醒此ContentProvider 读取监控数据
 * + content://<包名>.LJQProvider/path
 * + queryStr:
 * 1、查询size:query(LJQContentProvider.getUriByType("custom_reporter"),null, "is_upload=0", null, null);
 * 2、查询未上传:query(LJQContentProvider.getUriByType("custom_reporter"),new String[]{"url", "is_upload", "timestamp", "type", "record_tag", "list"}, "is_upload=0", null, null);
 * 2 、使用 ContentResolver bulkInsert 唤醒此ContentProvider 将数据插入到指定database
 * + content://<包名>.LJQProvider/path
 * 3 、使用 ContentResolver call (CLEAR_OVER_MAX_THRESHOLD_METHOD) 清理超出上限的数据
 */

public class LJQContentProvider extends ContentProvider {

    /**
     * Match codes returned by mMatcher. getType, getTableName and getDbHelper all switch on these
     * values, so a new path needs a code here plus a case in each switch.
     */
    public static final int CRASH_CODE = 1;
    public static final int COMMON_CODE = 2;
    public static final int NETSTATS_CODE = 3;
    public static final int CUSTOM_ERROR_CODE = 4;
    public static final int SYSTEM_LOG_CODE = 5;
    public static final int NETSTATS_DETAIL_CODE = 6;
    public static final int CUSTOM_EVENT_CODE = 7;

    private static final UriMatcher mMatcher;
    /**
     * Built from the app package name at class load, and every URI below and every matcher entry
     * depends on it. A URI only matches when its authority equals this string.
     */
    private static final String AUTHORITY = LJQPackageUtil.getAppPackageName() + ".LJQProvider";
    private static final String CRASH_PATH = "crash";
    private static final String COMMON_PATH = "common";
    private static final String NETSTATS_PATH = "netstats";
    private static final String NETSTATS_DETAIL_PATH = "netstats_detail";
    private static final String CUSTOM_ERROR_PATH = "custom_error";
    private static final String CUSTOM_EVENT_PATH = "custom_event";
    private static final String SYSTEM_LOG_PATH = "system_log";

    private static final Uri URI_COMMON = Uri.parse("content://" + AUTHORITY + "/" + COMMON_PATH);
    private static final Uri URI_CRASH = Uri.parse("content://" + AUTHORITY + "/" + CRASH_PATH);
    private static final Uri URI_NETSTATS = Uri.parse("content://" + AUTHORITY + "/" + NETSTATS_PATH);
    private static final Uri URI_CUSTOM_ERROR = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_ERROR_PATH);
    private static final Uri URI_SYSTEM_LOG = Uri.parse("content://" + AUTHORITY + "/" + SYSTEM_LOG_PATH);
    private static final Uri URI_NETSTATS_DETAIL = Uri.parse("content://" + AUTHORITY + "/" + NETSTATS_DETAIL_PATH);
    private static final Uri URI_CUSTOM_EVENT = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_EVENT_PATH);

    /**
     * Set once in onCreate. mDbHelper serves crash, common, system_log and any unmatched URI;
     * mNetstatsDbHelper serves both netstats paths; mCustomerDbHelper serves custom_error and
     * custom_event.
     */
    private LJQBaseDbHelper mDbHelper, mNetstatsDbHelper, mCustomerDbHelper;

    public static final String CLEAR_OVER_MAX_THRESHOLD_METHOD = "clearOverMaxThresholdData";
    public static final String AFFECT_ROWS_KEY = "affectRowsKey";

    static {
        // This block runs after the AUTHORITY initializer because static initializers execute in
        // textual order. Moving it above AUTHORITY would register entries while AUTHORITY is still
        // null.
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mMatcher.addURI(AUTHORITY, CRASH_PATH, CRASH_CODE);
        mMatcher.addURI(AUTHORITY, COMMON_PATH, COMMON_CODE);
        mMatcher.addURI(AUTHORITY, NETSTATS_PATH, NETSTATS_CODE);
        mMatcher.addURI(AUTHORITY, CUSTOM_ERROR_PATH, CUSTOM_ERROR_CODE);
        mMatcher.addURI(AUTHORITY, SYSTEM_LOG_PATH, SYSTEM_LOG_CODE);
        mMatcher.addURI(AUTHORITY, NETSTATS_DETAIL_PATH, NETSTATS_DETAIL_CODE);
        mMatcher.addURI(AUTHORITY, CUSTOM_EVENT_PATH, CUSTOM_EVENT_CODE);
    }


    @Override
    public boolean onCreate() {
        // requireNonNull makes provider creation throw if no Context is attached. Each getInstance
        // returns a process-wide singleton, so these fields share instances with any other users
        // of the helpers.
        mDbHelper = LJQDbHelper.getInstance(Objects.requireNonNull(getContext()));
        mNetstatsDbHelper = LJQNetstatsDbHelper.getInstance(Objects.requireNonNull(getContext()));
        mCustomerDbHelper = LJQCustomDbHelper.getInstance((Objects.requireNonNull(getContext())));
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete, insert, bulkInsert and update follow the same path: the URI selects the helper
        // and the table, and observers are notified only when at least one row changed.
        int deleteRows = getDbHelper(uri).delete(getTableName(uri), selection, selectionArgs);
        if (deleteRows > 0) {
            notifyChange(uri);
        }
        return deleteRows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = getDbHelper(uri).insert(getTableName(uri), values);
        if (rowId > 0) {
            notifyChange(uri);
        }
        // The row id is appended even when it is not positive, so callers get a URI back on
        // failure too. For example, id 42 on the crash URI yields .../crash/42.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int insertRows = getDbHelper(uri).bulkInsert(getTableName(uri), valuesArray);
        if (insertRows > 0) {
            notifyChange(uri);
        }
        return insertRows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // a null projection asks for the row count only
        if (projection == null) {
            return getDbHelper(uri).queryCount(getTableName(uri), selection, selectionArgs);
        }
        // Projection, selection, arguments and sort order pass to the helper unchanged.
        return getDbHelper(uri).query(getTableName(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateRows = getDbHelper(uri).update(getTableName(uri), values, selection, selectionArgs);
        if (updateRows > 0) {
            notifyChange(uri);
        }
        return updateRows;
    }

    /**
     * Guards against a missing Context or resolver and swallows any Throwable with a warning log,
     * so a failed notification never turns a completed write into an error for the caller.
     */
    private void notifyChange(Uri uri) {
        if (getContext() != null && getContext().getContentResolver() != null) {
            try {
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (Throwable e) {
                LJQTools.w("LJQContentProvider notifyChange >> e:" + e.toString());
            }
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only the trim method is handled here. A bundle carrying the deleted-row count comes back
        // only when something was removed. Otherwise, and for any other method name, the base
        // ContentProvider implementation answers, which returns null.
        if (TextUtils.equals(method, CLEAR_OVER_MAX_THRESHOLD_METHOD)) {
            int affectRows = clearOverMaxThresholdData();
            if (affectRows > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt(AFFECT_ROWS_KEY, affectRows);
                return bundle;
            }
        }
        return super.call(method, arg, extras);
    }

    /**
     * Trims six tables in a fixed order, each against its own maximum, notifying the matching URI
     * when rows went and summing the counts. For example, 3 crash rows and 2 system_log rows
     * removed give 5. common_data is not trimmed here.
     */
    private int clearOverMaxThresholdData() {
        int deleteRows, newRows;

        // The first result seeds the total directly. The crash table is the only one trimmed with
        // a second argument other than null.
        deleteRows = mDbHelper.clearOverMaxThresholdData("ljq", "crash",
                LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (deleteRows > 0) {
            notifyChange(URI_CRASH);
        }

        newRows = mNetstatsDbHelper.clearOverMaxThresholdData("netstats_data", null,
                LJQDbUtils.MAX_SAVE_COUNT_FOR_NETSTATS);
        if (newRows > 0) {
            notifyChange(URI_NETSTATS);
            deleteRows += newRows;
        }

        newRows = mCustomerDbHelper.clearOverMaxThresholdData("custom_reporter_data", null,
                LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (newRows > 0) {
            // custom_reporter_data is the table behind the custom_error URI, so observers are
            // notified on that URI.
            notifyChange(URI_CUSTOM_ERROR);
            deleteRows += newRows;
        }

        newRows = mCustomerDbHelper.clearOverMaxThresholdData("custom_event_data", null,
                LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (newRows > 0) {
            notifyChange(URI_CUSTOM_EVENT);
            deleteRows += newRows;
        }

        newRows = mDbHelper.clearOverMaxThresholdData("system_log_data", null,
                LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (newRows > 0) {
            notifyChange(URI_SYSTEM_LOG);
            deleteRows += newRows;
        }

        newRows = mNetstatsDbHelper.clearOverMaxThresholdData("netstats_detail_data",
                null, LJQDbUtils.MAX_SAVE_COUNT_FOR_NETSTATS_DETAIL);
        if (newRows > 0) {
            notifyChange(URI_NETSTATS_DETAIL);
            deleteRows += newRows;
        }

        return deleteRows;
    }

    @Override
    public String getType(Uri uri) {
        String contentType;
        // Each path reports the single-item cursor base type followed by its path segment, for
        // example vnd.android.cursor.item/netstats. Unmatched URIs report the crash type.
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + NETSTATS_PATH;
                break;
            case COMMON_CODE:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + COMMON_PATH;
                break;
            case CUSTOM_ERROR_CODE:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CUSTOM_ERROR_PATH;
                break;
            case NETSTATS_DETAIL_CODE:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + NETSTATS_DETAIL_PATH;
                break;
            case CUSTOM_EVENT_CODE:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CUSTOM_EVENT_PATH;
                break;
            case SYSTEM_LOG_CODE:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + SYSTEM_LOG_PATH;
                break;
            case CRASH_CODE:
            default:
                contentType = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CRASH_PATH;
                break;
        }
        return contentType;
    }

    private String getTableName(Uri uri) {
        // Starts with the crash table, so the CRASH_CODE case and any unmatched URI both resolve
        // to it without another assignment.
        String table_name = "ljq";
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
                table_name = "netstats_data";
                break;
            case COMMON_CODE:
                table_name = "common_data";
                break;
            case CUSTOM_ERROR_CODE:
                table_name = "custom_reporter_data";
                break;
            case NETSTATS_DETAIL_CODE:
                table_name = "netstats_detail_data";
                break;
            case CUSTOM_EVENT_CODE:
                table_name = "custom_event_data";
                break;
            case SYSTEM_LOG_CODE:
                table_name = "system_log_data";
                break;
            case CRASH_CODE:
            default:
                break;
        }
        return table_name;
    }

    private LJQBaseDbHelper getDbHelper(Uri uri) {
        LJQBaseDbHelper dbHelper;
        // Must agree with getTableName. The custom helper's database creates only
        // custom_reporter_data and custom_event_data, so only those two paths belong to it.
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
            case NETSTATS_DETAIL_CODE:
                dbHelper = mNetstatsDbHelper;
                break;
            case CUSTOM_ERROR_CODE:
            case CUSTOM_EVENT_CODE:
                dbHelper = mCustomerDbHelper;
                break;
            default:
                dbHelper = mDbHelper;
                break;
        }
        return dbHelper;
    }


    /**
     * Maps a type name to its static URI. "custom_reporter" maps to the custom_error path, while
     * null, "crash", "common" or any unknown string give the crash URI. The common URI is
     * therefore only reachable through getUriCommon.
     */
    public static Uri getUriByType(String type) {
        Uri uri;
        if ("netstats".equals(type)) {
            uri = URI_NETSTATS;
        } else if ("custom_reporter".equals(type)) {
            uri = URI_CUSTOM_ERROR;
        } else if ("system_log".equals(type)) {
            uri = URI_SYSTEM_LOG;
        } else if ("netstats_detail".equals(type)) {
            uri = URI_NETSTATS_DETAIL;
        } else if ("custom_event".equals(type)) {
            uri = URI_CUSTOM_EVENT;
        } else {
            uri = URI_CRASH;
        }
        return uri;
    }

    public static Uri getUriCommon() {
        return URI_COMMON;
    }
}
