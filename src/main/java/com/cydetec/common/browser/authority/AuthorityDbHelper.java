/*
 * Opens the SQLite file that holds the token authority table, version 1. The table is created on
 * first open. A downgrade always drops and recreates the table, and an upgrade does so only from
 * version 0, so stored tokens are lost in those cases.
 */
package com.cydetec.common.browser.authority;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetec.common.utils.base.LogUtil;

public class AuthorityDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "authority";

    /**
     * Name of the database file in the app's database directory.
     */
    private static final String DB_NAME = "sdk_cydetec_common_browser_authority.db";

    private static final int VERSION = 1;

    public AuthorityDbHelper(Context context) {
        this(context, null);
    }

    public AuthorityDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("AuthorityDbHelper", "onCreate, db path: " + db.getPath());
        // Token, list and times are plain columns with no unique constraint, so the same token can
        // appear in several rows.
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append(" ( ")
                .append(AuthorityColumns._ID + " INTEGER PRIMARY KEY, ")
                .append(AuthorityColumns.Token + " TEXT, ")
                .append(AuthorityColumns.Authorities + " TEXT, ")
                .append(AuthorityColumns.InvalidTime + " INTEGER, ")
                .append(AuthorityColumns.DeletableTime + " INTEGER )");
        String sql = builder.toString();
        // Puts each column on its own line in the log only; the executed SQL is unchanged.
        LogUtil.d("AuthorityDbHelper", "create sql: " + sql.replaceAll(",", ",\n"));
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("AuthorityDbHelper", "onUpgrade, db name: " + DB_NAME + ","
                + "from " + oldVersion + " to " + newVersion);
        // Upgrades from any version other than 0 leave the table as it is.
        if (oldVersion == 0) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("AuthorityDbHelper", "onDowngrade, db name: " + DB_NAME + ","
                + "from " + oldVersion + " to " + newVersion);
        // Dropping and recreating the table discards every cached token.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
