/*
 * Opens the authority database and builds its one table; the table has no uniqueness rule on the
 * token, so each save adds a row and readers pick the newest by rowid.
 */
package com.cydetec.decoration.workflow.base.browser.authority;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetec.common.utils.base.LogUtil;

public class AuthorityDbHelper extends SQLiteOpenHelper {
    public AuthorityDbHelper(Context context) {
        this(context, null);
    }

    public AuthorityDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, AuthorityColumns.DATABASE_NAME, factory, AuthorityColumns.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("AuthorityDbHelper", "onCreate, db path: " + db.getPath());
        // _ID is an INTEGER PRIMARY KEY, so it is SQLite's rowid, the column queryToken sorts on
        // to find the newest record.
        final String createTableSql = "CREATE TABLE IF NOT EXISTS " + AuthorityColumns.TABLE_NAME +
                " ( " + AuthorityColumns._ID + " INTEGER PRIMARY KEY, " +
                AuthorityColumns.TOKEN + " TEXT, " +
                AuthorityColumns.AUTHORITY_LIST + " TEXT, " +
                AuthorityColumns.INVALID_TIME + " INTEGER, " +
                AuthorityColumns.DELETABLE_TIME + " INTEGER )";
        LogUtil.d("AuthorityDbHelper", "create sql: " +
                createTableSql.replaceAll(",", ",\n"));

        // create table
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("AuthorityDbHelper", "onUpgrade, db name: "
                + AuthorityColumns.DATABASE_NAME + ","
                + "from " + oldVersion + " to " + newVersion);
        // Only a recorded version of 0 drops and rebuilds the table; any other upgrade leaves the
        // table and its rows as they are.
        if (oldVersion == 0) {
            // first time create
            db.execSQL("DROP TABLE IF EXISTS " + AuthorityColumns.TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("AuthorityDbHelper", "onDowngrade, db name: " + AuthorityColumns.DATABASE_NAME + ","
                + "from " + oldVersion + " to " + newVersion);
        // A downgrade discards every stored token record, so later checks miss locally and go to
        // the server until records are saved again.
        db.execSQL("DROP TABLE IF EXISTS " + AuthorityColumns.TABLE_NAME);
        onCreate(db);
    }
}
