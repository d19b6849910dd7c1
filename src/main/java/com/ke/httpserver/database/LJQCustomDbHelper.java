/*
 * Owns the database that holds the custom_reporter_data and custom_event_data tables, shared
 * through a lazily created singleton. Both tables use the same schema: an autoincrement id,
 * payload text, timestamp, type, url, an is_upload flag defaulting to 0 and a record tag. Upgrades
 * only create tables that are missing, while downgrades drop both tables and rebuild them empty.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.ke.httpserver.LJQTools;

public class LJQCustomDbHelper extends LJQBaseDbHelper {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    private static volatile LJQCustomDbHelper mDbHelper;
    private static final String DB_NAME = "lj_haishen_custom.db";
    private static final int DB_VERSION = 1;

    private static final String SQL_CREATE_CUSTOM_REPORTER_TABLE = "CREATE TABLE IF NOT EXISTS custom_reporter_data"
            + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,list TEXT, timestamp INTEGER, type TEXT, url TEXT,"
            + " is_upload INTEGER default(0), record_tag TEXT )";

    private static final String SQL_CREATE_CUSTOM_EVENT_TABLE = "CREATE TABLE IF NOT EXISTS custom_event_data"
            + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,list TEXT, timestamp INTEGER, type TEXT, url TEXT,"
            + " is_upload INTEGER default(0), record_tag TEXT )";

    public static final String SQL_DELETE_CUSTOM_REPORTER_TABLE = "DROP TABLE IF EXISTS custom_reporter_data";
    public static final String SQL_DELETE_CUSTOM_EVENT_TABLE = "DROP TABLE IF EXISTS custom_event_data";

    /**
     * Only the Context from the first call is used. Later calls return the existing instance
     * whatever Context they pass.
     */
    public static LJQCustomDbHelper getInstance(Context context) {
        if (mDbHelper == null) {
            synchronized (LJQCustomDbHelper.class) {
                if (mDbHelper == null) {
                    mDbHelper = new LJQCustomDbHelper(context);
                }
            }
        }
        return mDbHelper;
    }

    private LJQCustomDbHelper(Context context) {
        this(context, null);
    }

    private LJQCustomDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    private LJQCustomDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CUSTOM_REPORTER_TABLE);
        db.execSQL(SQL_CREATE_CUSTOM_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LJQTools.i("db onUpgrade>>oldVersion:%d,newVersion:%d", oldVersion, newVersion);
        // CREATE TABLE IF NOT EXISTS leaves existing tables and their rows untouched, so an
        // upgrade only adds whichever table is missing. Any failure is logged and swallowed, so
        // the version change still completes.
        if (oldVersion < newVersion) {
            try {
                db.execSQL(SQL_CREATE_CUSTOM_REPORTER_TABLE);
                db.execSQL(SQL_CREATE_CUSTOM_EVENT_TABLE);
            } catch (Throwable e) {
                LJQTools.w("LJQDbHelper onUpgrade e:" + e.toString());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables discards every stored row before onCreate recreates them empty at
        // the older version.
        db.execSQL(SQL_DELETE_CUSTOM_REPORTER_TABLE);
        db.execSQL(SQL_DELETE_CUSTOM_EVENT_TABLE);
        onCreate(db);
    }

}
