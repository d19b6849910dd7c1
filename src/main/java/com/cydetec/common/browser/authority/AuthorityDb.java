/*
 * Stores each token's authority list in an SQLite table, together with an invalid time and a later
 * deletable time, and answers lookups through a three-way callback. Inserts never replace earlier
 * rows for the same token, so a query orders by rowid descending and reads only the newest row. A
 * row that is present but past its invalid time is reported as expired, not missing; rows are
 * removed by token or by deletable time. Every operation opens the database through getWritableDb,
 * and when that returns null the method gives up without calling back.
 */
package com.cydetec.common.browser.authority;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.cydetec.common.browser.model.AuthToken;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;

/**
 * @desc: app端缓存 jsBridge的权限功能
 */
public class AuthorityDb {
    private final AuthorityDbHelper mHelper;

    /**
     * The holder class creates the single instance on first call, using the application context.
     */
    public static AuthorityDb getInstance() {
        return AuthorityDb.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static AuthorityDb INSTANCE = new AuthorityDb();
    }

    private AuthorityDb() {
        Context context = ContextHolder.appContext();
        mHelper = new AuthorityDbHelper(context);
    }

    public long insertAuthority(AuthToken token) {
        // Rows without a token are never written; -1 matches the error value insert itself
        // returns.
        if (token == null || TextUtils.isEmpty(token.token)) {
            return -1;
        }
        SQLiteDatabase db = getWritableDb();
        if (db == null) {
            return -1;
        }
        // An expireTime of -1 means the token never becomes invalid or deletable.
        long invalidTime = Long.MAX_VALUE;
        long deletableTime = Long.MAX_VALUE;
        if (token.expireTime != -1) {
            // expireTime is in seconds. For 3600, invalidTime is now + 3,600,000 ms and
            // deletableTime is now + 7,200,000 ms, twice the lifetime from now.
            invalidTime = System.currentTimeMillis() + token.expireTime * 1000L;
            deletableTime = invalidTime + token.expireTime * 1000L;
        }
        ContentValues values = new ContentValues();
        values.put(AuthorityColumns.Token, token.token);
        values.put(AuthorityColumns.Authorities, token.authorityList);
        values.put(AuthorityColumns.InvalidTime, invalidTime);
        values.put(AuthorityColumns.DeletableTime, deletableTime);
        return db.insert(AuthorityDbHelper.TABLE_NAME, null, values);
    }


    /**
     * At most one callback method runs, synchronously on the calling thread. None runs if the
     * database or cursor cannot be obtained.
     */
    public void queryAuthority(String token, QueryCallback callback) {
        SQLiteDatabase db = getWritableDb();
        if (db == null) {
            return;
        }
        String where = AuthorityColumns.Token + " = ?";
        String[] params = {token};
        // rowid DESC puts the most recently inserted row for this token first.
        Cursor cursor = db.query(
                AuthorityDbHelper.TABLE_NAME,
                AuthorityColumns.COLUMNS,
                where,
                params,
                null,
                null,
                "rowid DESC"
        );
        if (cursor == null) {
            return;
        }

        try {
            if (cursor.getCount() > 0) {
                int authorityColumn = cursor.getColumnIndexOrThrow(AuthorityColumns.Authorities);
                int timeColumn = cursor.getColumnIndexOrThrow(AuthorityColumns.InvalidTime);
                // When there are duplicate rows, only the newest one is used.
                cursor.moveToFirst();
                long invalidTime = cursor.getLong(timeColumn);
                // The row counts as expired from the exact millisecond it becomes invalid, so the
                // authority list is not read.
                if (System.currentTimeMillis() >= invalidTime) {
                    if (callback != null) {
                        callback.onExpired(token);
                    }
                    return;
                }
                String authority = cursor.getString(authorityColumn);
                if (callback != null) {
                    callback.onSuccess(authority);
                }
            } else {
                if (callback != null) {
                    callback.onMissing(token);
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even on the early return for an
            // expired row.
            cursor.close();
        }
    }

    /**
     * currentTime is a millisecond timestamp passed as a string. Rows whose deletable time is
     * strictly before it are removed, and the count of deleted rows is returned.
     */
    public int deleteExpiredTokens(String currentTime) {
        SQLiteDatabase db = getWritableDb();
        if (db == null) {
            return -1;
        }
        String where = AuthorityColumns.DeletableTime + " < ?";
        String[] params = {currentTime};
        LogUtil.e("AuthorityDb", "delete tokens, which deletable time < %d : " + currentTime);

        // The cleanup time is saved before the delete runs; enqueueCleanup reads it to space out
        // later cleanups.
        PreferencesUtil.putLong(ContextHolder.appContext(), "tokensDeletedTime", System.currentTimeMillis(), "common_web_authority");
        return db.delete(AuthorityDbHelper.TABLE_NAME, where, params);
    }

    public int deleteByToken(String token) {
        SQLiteDatabase db = getWritableDb();
        if (db == null) {
            return -1;
        }
        String where = AuthorityColumns.Token + " = ?";
        String[] params = {token};
        LogUtil.e("AuthorityDb", "delete by token: " + token);
        return db.delete(AuthorityDbHelper.TABLE_NAME, where, params);
    }

    //数据库操作，不建议在主线程
    private SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtil.e("AuthorityDb", "cannot open db for writing", e);
        }
        return db;
    }

    /**
     * A lookup reports exactly one outcome: the newest row's comma-separated list, no row for the
     * token, or a newest row past its invalid time.
     */
    public interface QueryCallback {
        void onSuccess(String authority);

        void onMissing(String token);

        void onExpired(String token);
    }
}
