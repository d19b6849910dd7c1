/*
 * Opens the main monitor database as a process-wide singleton and creates its three tables with
 * the shared schema.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database lj_haishen.db: crash reports (table ljq), common records and system logs.
 */
public class LJQDbHelper extends LJQBaseDbHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper.
     */
    private static volatile LJQDbHelper sInstance;
    private static final String[] TABLES = {"ljq", "common_data", "system_log_data"};

    public static LJQDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LJQDbHelper.class) {
                if (sInstance == null) {
                    // The application context is kept, so the singleton never holds an activity;
                    // the first caller's context wins.
                    sInstance = new LJQDbHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private LJQDbHelper(Context context) {
        super(context, "lj_haishen.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(LJQDbUtils.createTable(table));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate uses CREATE TABLE IF NOT EXISTS, so an upgrade only adds missing tables and
        // leaves existing rows in place.
        onCreate(db);
    }
}
