/*
 * Base of a single collection step. It writes through put into a map owned by the caller, locking
 * on that map so that several collectors can share it. It marks itself finished with collectDone,
 * which isDone then reports.
 */
package com.ke.base.deviceinfo.collector.base;

import android.content.Context;

import java.util.HashMap;

/**
 * Gathers one kind of device data into the owning collector's map.
 */
public abstract class SubCollector {
    protected final Context mContext;
    private final HashMap<String, Object> mDataMap;
    /**
     * Starts false and is never reset once set.
     */
    private boolean mDone;

    public SubCollector(Context context, HashMap<String, Object> dataMap) {
        mContext = context;
        mDataMap = dataMap;
    }

    public abstract void doCollectAutomatically();

    public abstract void collectDefault();

    public abstract String[] getRequiredPermissions();

    protected void put(String key, Object value) {
        if (key != null && value != null) {
            synchronized (mDataMap) {
                mDataMap.put(key, value);
            }
        }
    }

    protected void collectDone() {
        mDone = true;
    }

    public boolean isDone() {
        return mDone;
    }
}
