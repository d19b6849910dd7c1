/*
 * Wraps SQLiteOpenHelper with table-level calls for the monitor databases. delete, insert, update
 * and the trimming call catch any Throwable, log it and return 0 or -1. The two queries let errors
 * reach the caller and return a Cursor the caller must close.
 */
package com.ke.httpserver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;

/**
 * Common table operations of the monitor databases. Every monitor table has the columns
 * _id, list (the record JSON), timestamp, type, url (where it is uploaded), is_upload, record_tag.
 */
public abstract class LJQBaseDbHelper extends SQLiteOpenHelper {

    public LJQBaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public LJQBaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                           DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        try {
            return getWritableDatabase().delete(table, selection, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("delete " + table + " e:" + e);
            return 0;
        }
    }

    public long insert(String table, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, null, values);
        } catch (Throwable e) {
            LJQTools.w("insert " + table + " e:" + e);
            return -1;
        }
    }

    public int bulkInsert(String table, ContentValues[] valuesArray) {
        if (valuesArray == null || valuesArray.length == 0) {
            return 0;
        }
        // Opened outside the try, so a failure to open the database is thrown to the caller rather
        // than logged.
        SQLiteDatabase db = getWritableDatabase();
        int rows = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                // SQLiteDatabase.insert returns -1 for a failed row without throwing; such rows
                // are not counted, but the rest are still committed.
                if (db.insert(table, null, values) > 0) {
                    rows++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            LJQTools.w("bulkInsert " + table + " e:" + e);
            // A thrown error skips setTransactionSuccessful, so endTransaction rolls back every
            // row and 0 is reported.
            rows = 0;
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    /** One row, one column "count": the number of rows matching the selection. */
    public Cursor queryCount(String table, String selection, String[] selectionArgs) {
        // table and selection are pasted into the SQL text; only the ? marks in selection are
        // bound from selectionArgs. An empty selection counts the whole table.
        String sql = "SELECT COUNT(*) AS count FROM " + table
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection);
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        try {
            return getWritableDatabase().update(table, values, selection, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("update " + table + " e:" + e);
            return 0;
        }
    }

    /**
     * Keeps the newest maxCount rows (of the given type, when type is not null) and deletes the
     * older ones. Returns the number of deleted rows.
     */
    public int clearOverMaxThresholdData(String table, String type, int maxCount) {
        String typeClause = type == null ? "" : " WHERE type = ?";
        // Example for type crash and maxCount 200: deletes rows where type = ? AND _id is not
        // among the 200 highest _id of that type. The type is bound twice, once for each ?.
        // Without a type, the whole table is trimmed.
        String where = (type == null ? "" : "type = ? AND ") + "_id NOT IN (SELECT _id FROM " + table + typeClause
                + " ORDER BY _id DESC LIMIT " + Math.max(0, maxCount) + ")";
        String[] whereArgs = type == null ? null : new String[]{type, type};
        try {
            return getWritableDatabase().delete(table, where, whereArgs);
        } catch (Throwable e) {
            LJQTools.w("clearOverMaxThresholdData " + table + " e:" + e);
            return 0;
        }
    }
}
