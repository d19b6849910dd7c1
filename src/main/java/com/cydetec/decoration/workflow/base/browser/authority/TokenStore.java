/*
 * Reads and writes token records in the authority database: each save inserts a row with computed
 * invalid and deletable times, lookups read the newest row for a token and classify it as valid,
 * expired or absent, and deletes remove rows by token or by deletable time. Every operation opens
 * the writable database through getDatabase and gives up quietly, returning -1 or firing no
 * callback, when it cannot be opened.
 */
package com.cydetec.decoration.workflow.base.browser.authority;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.decoration.workflow.base.browser.model.TokenInfoBean;

/**
 * 本地 token 权限记录存储
 */
public class TokenStore {
    private final AuthorityDbHelper dbHelper;

    private TokenStore() {
        final Context context = ContextHolder.appContext();
        this.dbHelper = new AuthorityDbHelper(context);
    }

    private static class InstanceHolder {
        /**
         * The instance and its helper are built on the first getInstance call.
         */
        static TokenStore INSTANCE = new TokenStore();
    }

    public static TokenStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the new rowid, or -1 for a null bean, an empty token, an unopenable database or a
     * failed insert.
     */
    public long saveToken(TokenInfoBean tokenInfoBean) {
        if (tokenInfoBean == null || TextUtils.isEmpty(tokenInfoBean.token)) {
            return -1;
        }

        final SQLiteDatabase sqLiteDatabase = getDatabase();
        if (sqLiteDatabase == null) {
            return -1;
        }

        // 计算失效时间，expireTime 为 -1 时永不失效
        long invalidTime = Long.MAX_VALUE;
        long deletableTime = Long.MAX_VALUE;
        // expireTime is in seconds; with 3600, invalid time is now + 3,600,000 ms and deletable
        // time now + 7,200,000 ms, while -1 keeps both at Long.MAX_VALUE so the row never expires
        // or gets swept.
        if (tokenInfoBean.expireTime != -1) {
            invalidTime = System.currentTimeMillis() + tokenInfoBean.expireTime * 1000L;
            // 过期之后再延迟同样时长可被删除
            deletableTime = invalidTime + tokenInfoBean.expireTime * 1000L;
        }

        ContentValues values = new ContentValues();
        values.put(AuthorityColumns.TOKEN, tokenInfoBean.token);
        values.put(AuthorityColumns.AUTHORITY_LIST, tokenInfoBean.authorityList);
        // 计算过期时间
        values.put(AuthorityColumns.INVALID_TIME, invalidTime);
        values.put(AuthorityColumns.DELETABLE_TIME, deletableTime);

        // Insert never replaces an earlier row for the same token, so repeated saves pile up rows
        // until deleteByToken or a sweep removes them.
        return sqLiteDatabase.insert(AuthorityColumns.TABLE_NAME, null, values);
    }

    public interface TokenQueryCallback {
        /**
         * token 在本地存在，且有返回功能列表
         */
        void onSuccess(String authorityList);

        /**
         * token 已过期，传出该 token
         */
        void onExpired(String token);

        /**
         * token 在本地不存在
         */
        void onNotFound(String token);
    }

    /**
     * Callbacks fire synchronously on the calling thread; if the database or cursor is unavailable
     * none fires.
     */
    public void queryToken(String token, TokenQueryCallback callback) {
        final SQLiteDatabase sqLiteDatabase = getDatabase();
        if (sqLiteDatabase == null) {
            return;
        }

        String[] projection = AuthorityColumns.COLUMNS;
        String selection = AuthorityColumns.TOKEN + " = ?";
        String[] selectionArgs = {token};

        Cursor cursor = sqLiteDatabase.query(
                AuthorityColumns.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                "rowid DESC"
        );

        if (cursor == null) {
            return;
        }

        try {
            if (cursor.getCount() > 0) {
                final int index = cursor.getColumnIndexOrThrow(AuthorityColumns.AUTHORITY_LIST);
                final int invalidIndex = cursor.getColumnIndexOrThrow(AuthorityColumns.INVALID_TIME);
                // Only the newest matching row is read when a token has several rows.
                cursor.moveToFirst();
                long invalidTime = cursor.getLong(invalidIndex);
                // The check uses >=, so a record already counts as expired at its exact invalid
                // time.
                if (System.currentTimeMillis() >= invalidTime) {
                    // 大于失效时间，token 已过期
                    if (callback != null) callback.onExpired(token);
                } else {
                    String authorityList = cursor.getString(index);
                    if (callback != null) callback.onSuccess(authorityList);
                }
            } else {
                if (callback != null) callback.onNotFound(token);
            }
        } finally {
            // The cursor is closed in finally even if a callback throws.
            cursor.close();
        }
    }

    /**
     * time is bound as text against an INTEGER column; SQLite applies the column's numeric
     * affinity to it, so the comparison is numeric. Rows kept at Long.MAX_VALUE are never removed.
     */
    public int deleteExpiredTokens(String time) {
        final SQLiteDatabase sqLiteDatabase = getDatabase();
        if (sqLiteDatabase == null) {
            return -1;
        }

        // Define 'where' part of query.
        String selection = AuthorityColumns.DELETABLE_TIME + " < ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {time};

        LogUtil.e("AuthorityDb", "delete tokens, which deletable time < %d : " + time);
        // The sweep time is recorded before the delete runs, so an exception from the delete still
        // holds off the next sweep for three hours.
        PreferencesUtil.putLong(ContextHolder.appContext(), "tokensDeletedTime",
                System.currentTimeMillis(), "common_web_authority");

        // Issue SQL statement.
        return sqLiteDatabase.delete(AuthorityColumns.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Removes every row for the token, not only the newest, and returns the count removed or -1.
     */
    public int deleteByToken(String token) {
        final SQLiteDatabase sqLiteDatabase = getDatabase();
        if (sqLiteDatabase == null) {
            return -1;
        }

        // Define 'where' part of query.
        String selection = AuthorityColumns.TOKEN + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {token};

        LogUtil.e("AuthorityDb", "delete by token: " + token);

        // Issue SQL statement.
        return sqLiteDatabase.delete(AuthorityColumns.TABLE_NAME, selection, selectionArgs);
    }


    /**
     * Returns null instead of throwing when the database cannot be opened for writing; every
     * caller checks for null.
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtil.e("AuthorityDb", "cannot open db for writing", e);
        }
        return sqLiteDatabase;
    }
}
