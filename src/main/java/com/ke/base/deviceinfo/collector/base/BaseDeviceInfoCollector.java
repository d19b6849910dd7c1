/*
 * Base of the device-info collectors. doCollectAutomatically walks the kinds a subclass lists and
 * builds the matching SubCollector over this collector's own map. Each sub-collector then fills
 * the map fully or with defaults, depending on whether its permissions are granted. Afterwards the
 * run reports success or failure to the bound observer. getJsonInfo serialises the map, and
 * release empties it and unbinds the observer.
 */
package com.ke.base.deviceinfo.collector.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.ke.base.deviceinfo.collector.BasicSubCollector;
import com.ke.base.deviceinfo.collector.StorageInfoSubCollector;
import com.ke.base.deviceinfo.collector.SystemAppSubCollector;
import com.ke.base.deviceinfo.listener.CollectorStateObserver;
import com.ke.base.deviceinfo.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Runs the sub-collectors of the kinds it lists into one map and tells the observer when done.
 * Kinds without a sub-collector in this SDK are skipped.
 */
public abstract class BaseDeviceInfoCollector {
    protected final Context mContext;
    protected final String mName;
    /**
     * Shared by reference with every SubCollector created here, so their writes land in this map.
     * All access on both sides synchronizes on this same object.
     */
    protected HashMap<String, Object> collectDataMap = new HashMap<>();
    private CollectorStateObserver mObserver;

    public BaseDeviceInfoCollector(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public abstract String[] getRequiredPermissions();

    public abstract List<CollectorMap> collectors();

    public abstract boolean needCollectManually();

    public void bindObserver(CollectorStateObserver observer) {
        mObserver = observer;
    }

    public void startCollectAutomatically() {
        doCollectAutomatically();
    }

    public void doCollectAutomatically() {
        try {
            // An exception from any sub-collector ends the whole loop in the failure branch. Data
            // already written by earlier kinds stays in the map.
            for (CollectorMap kind : collectors()) {
                SubCollector sub = create(kind);
                if (sub == null) {
                    continue;
                }
                // A missing permission does not skip the kind: collectDefault runs instead of the
                // full collection.
                if (hasPermissions(sub.getRequiredPermissions())) {
                    sub.doCollectAutomatically();
                } else {
                    sub.collectDefault();
                }
            }
            // Success is reported as soon as the loop ends, whether or not any sub-collector has
            // called collectDone.
            if (mObserver != null) {
                mObserver.onCollectionSuccess(this);
            }
        } catch (Throwable e) {
            LogUtil.e("collect " + mName + " failed: " + e);
            if (mObserver != null) {
                mObserver.onCollectionFailure(this, String.valueOf(e.getMessage()));
            }
        }
    }

    private SubCollector create(CollectorMap kind) {
        switch (kind) {
            case BASIC:
                return new BasicSubCollector(mContext, collectDataMap);
            case STORAGE:
                return new StorageInfoSubCollector(mContext, collectDataMap);
            case SYSTEMAPP:
                return new SystemAppSubCollector(mContext, collectDataMap);
            default:
                return null;
        }
    }

    private boolean hasPermissions(String[] permissions) {
        // A null array means no permission is required. An empty array also passes, because the
        // loop never runs.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null keys and null values are ignored rather than stored.
     */
    protected void put(String key, Object value) {
        if (key != null && value != null) {
            synchronized (collectDataMap) {
                collectDataMap.put(key, value);
            }
        }
    }

    public Object get(String key) {
        synchronized (collectDataMap) {
            return collectDataMap.get(key);
        }
    }

    public String getJsonInfo() {
        synchronized (collectDataMap) {
            return new Gson().toJson(collectDataMap);
        }
    }

    public void release() {
        synchronized (collectDataMap) {
            collectDataMap.clear();
        }
        // After release, a later doCollectAutomatically starts from an empty map and reports to
        // nobody until bindObserver is called again.
        mObserver = null;
    }
}
