/*
 * Keeps one shared instance, created on the first getInstance, which owns a single lazily built
 * location client and the latest fix. Every SDK result passes through keep, which replaces
 * lastLocation only for a GPS or network fix and then notifies the one callback and the event bus.
 * The getters and distanceTo read lastLocation and fall back to 0, empty or Double.MAX_VALUE
 * before any fix. scheduleAutoStart hooks the application's activity callbacks once, so a flagged
 * refresh calls start on the next resume.
 */
package com.cydetec.decorationworkflow.location;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.event.LocationRefreshedEvent;
import com.cydetec.decoration.workflow.base.utils.EventBusUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's position over the map SDK's location client: start() asks the client for a result;
 * every result (with or without a fix) is told to the callback and posted as
 * LocationRefreshedEvent, and a result with a fix replaces the kept one (coordinates, address,
 * city, nearby places). scheduleAutoStart() makes the app locate again when it comes back to the
 * foreground after ActivityTracker has marked a refresh as needed (UserPrefs.needRefreshLocation).
 */
public class LocationManager2 {

    private static LocationManager2 instance;

    /**
     * Created on the first start that has a context and reused afterwards, so the options and the
     * listener are set up once.
     */
    private LocationClient client;
    /**
     * Replaced only by a GPS or network fix, so a failed attempt leaves the previous fix in place.
     */
    private BDLocation lastLocation;
    /**
     * Set when scheduling succeeds, so the lifecycle callbacks are registered at most once.
     */
    private boolean autoStartScheduled;
    /**
     * A single slot: setCallback replaces any earlier callback, and null stops the notifications.
     */
    private LocationCallback callback;

    /** Told of each result that start() delivers (web pages asking for the position). */
    public interface LocationCallback {
        void onLocationDone();
    }

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            keep(location);
        }
    };

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Without an application context nothing happens at all: no client, no callback and no
        // event.
        Context context = AppHolder.getContext();
        if (context == null) {
            return;
        }
        if (client == null) {
            client = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            // Asks for bd09ll coordinates plus address and nearby places, which getAddr, getCityId
            // and getPoiList rely on.
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setIsNeedLocationPoiList(true);
            option.setOpenGps(true);
            client.setLocOption(option);
            client.registerLocationListener(listener);
        }
        // Once the client is started, it is asked for a new result instead of being started again.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void scheduleAutoStart() {
        Context context = AppHolder.getContext();
        // Returns without scheduling when already scheduled or when no Application can be reached;
        // in the second case a later call can still schedule.
        if (autoStartScheduled || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        autoStartScheduled = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (UserPrefs.getInstance().isNeedRefreshLocation()) {
                    // The flag is cleared before start, so one refresh request leads to one start
                    // on the next resume of any activity.
                    UserPrefs.getInstance().setNeedRefreshLocation(false);
                    start();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Latitude of the latest fix, 0 before the first one. */
    public double getLatitude() {
        return lastLocation == null ? 0 : lastLocation.getLatitude();
    }

    /** Longitude of the latest fix, 0 before the first one. */
    public double getLongitude() {
        return lastLocation == null ? 0 : lastLocation.getLongitude();
    }

    /** Address of the latest fix, "" when unknown. */
    public String getAddr() {
        return lastLocation == null || lastLocation.getAddrStr() == null ? "" : lastLocation.getAddrStr();
    }

    /** City code of the latest fix, "" when unknown. */
    public String getCityId() {
        return lastLocation == null || lastLocation.getCityCode() == null ? "" : lastLocation.getCityCode();
    }

    /** Places near the latest fix, nearest first; empty when unknown. */
    public List<Poi> getPoiList() {
        return lastLocation == null ? new ArrayList<Poi>() : lastLocation.getPoiList();
    }

    /**
     * Metres from the latest fix to the given point; Double.MAX_VALUE without a fix, so that no
     * point counts as near.
     */
    public double distanceTo(double latitude, double longitude) {
        if (lastLocation == null) {
            return Double.MAX_VALUE;
        }
        // distanceBetween writes the metres as a float into result[0], which is widened to double
        // on return.
        float[] result = new float[1];
        Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), latitude, longitude, result);
        return result[0];
    }

    private void keep(BDLocation location) {
        // A null result is handled as TypeNone, so it is logged rather than stored.
        int type = location == null ? BDLocation.TypeNone : location.getLocType();
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
            lastLocation = location;
        } else {
            LogUtils.error("LocationManager2", "no fix (type " + type + ")");
        }
        // Notifications go out for failures too, so listeners must read the getters, which after a
        // failure still describe the previous fix.
        if (callback != null) {
            callback.onLocationDone();
        }
        // The event carries an empty map.
        EventBusUtils.post(new LocationRefreshedEvent(new HashMap<String, String>()));
    }
}
