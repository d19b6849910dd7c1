/*
 * Keeps pending analytics events in a SQLite table as JSON text, capped at the newest 5000 rows.
 * All access goes through one instance, which init creates with the application context. save,
 * oldest, delete and count are synchronized on that instance. AUTOINCREMENT ids only grow, so
 * ascending id is insertion order, and the upload reads its batches in that order.
 */
package com.cydetec.sdk.analytics.internal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting for upload (database lj_analytics.db, table events: _id, event JSON, ts).
 */
public class AnalyticsEventStore extends SQLiteOpenHelper {
    private static final int MAX_ROWS = 5000;
    /**
     * Volatile, so get sees an instance that init published on another thread.
     */
    private static volatile AnalyticsEventStore sInstance;

    public static class Row {
        public final long id;
        public final String event;

        Row(long id, String event) {
            this.id = id;
            this.event = event;
        }
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // Uses the application context, so the helper does not hold on to an activity.
            sInstance = new AnalyticsEventStore(context.getApplicationContext());
        }
    }

    /** Null until the SDK registered its lifecycle callbacks. */
    public static AnalyticsEventStore get() {
        return sInstance;
    }

    private AnalyticsEventStore(Context context) {
        super(context, "lj_analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, ts INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the create statement, which leaves an existing table as it is.
        onCreate(db);
    }

    public synchronized void save(String eventJson, long timestamp) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event", eventJson);
        values.put("ts", timestamp);
        db.insert("events", null, values);
        // Trims the table to the newest MAX_ROWS by id after each insert. With 5000 rows stored,
        // inserting one more deletes the row with the lowest id.
        db.delete("events", "_id NOT IN (SELECT _id FROM events ORDER BY _id DESC LIMIT " + MAX_ROWS + ")", null);
    }

    /**
     * Returns up to limit rows, lowest id first, or an empty list when nothing is stored.
     */
    public synchronized List<Row> oldest(int limit) {
        List<Row> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("events", new String[]{"_id", "event"}, null, null,
                null, null, "_id ASC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                rows.add(new Row(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return rows;
    }

    /**
     * The range includes both ends; the method returns how many rows were removed.
     */
    public synchronized int delete(long firstId, long lastId) {
        return getWritableDatabase().delete("events", "_id BETWEEN ? AND ?",
                new String[]{String.valueOf(firstId), String.valueOf(lastId)});
    }

    public synchronized int count() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
