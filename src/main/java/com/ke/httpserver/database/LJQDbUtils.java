/*
 * Holds the row limits and the single table schema the monitor databases share.
 */
package com.ke.httpserver.database;

/**
 * Row limits of the monitor tables (LJQContentProvider trims to these).
 */
public class LJQDbUtils {
    public static final int MAX_SAVE_COUNT_FOR_DEFAULT = 200;
    public static final int MAX_SAVE_COUNT_FOR_NETSTATS = 1000;
    public static final int MAX_SAVE_COUNT_FOR_NETSTATS_DETAIL = 2000;

    static String createTable(String table) {
        // AUTOINCREMENT keeps _id rising and never reused, which the newest-by-_id trimming relies
        // on.
        return "CREATE TABLE IF NOT EXISTS " + table
                + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,list TEXT, timestamp INTEGER, type TEXT, url TEXT,"
                + " is_upload INTEGER default(0), record_tag TEXT )";
    }
}
