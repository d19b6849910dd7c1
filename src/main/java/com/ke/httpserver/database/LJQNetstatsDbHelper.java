/*
 * Opens the network statistics database as its own process-wide singleton, in a file separate from
 * the main monitor database, with two tables of the shared schema.
 */
package com.ke.httpserver.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database lj_haishen_netstats.db: network statistics and their details.
 */
public class LJQNetstatsDbHelper extends LJQBaseDbHelper {
    private static volatile LJQNetstatsDbHelper sInstance;
    private static final String[] TABLES = {"netstats_data", "netstats_detail_data"};

    public static LJQNetstatsDbHelper getInstance(Context context) {
        if (sInstance == null) {
            // Locks on its own class, so opening this database doesn't wait on the main helper.
            synchronized (LJQNetstatsDbHelper.class) {
                if (sInstance == null) {
                    // Application context, so no activity is retained by the singleton.
                    sInstance = new LJQNetstatsDbHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private LJQNetstatsDbHelper(Context context) {
        super(context, "lj_haishen_netstats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(LJQDbUtils.createTable(table));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-running onCreate only adds missing tables, so existing data survives a version bump.
        onCreate(db);
    }
}
