package com.cydetec.decorationworkflow.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;

/**
 * The app's position, as start-up and login use it: start() takes the last known fix of the
 * device's providers and asks each enabled one for a fresh fix (only with a location permission);
 * scheduleAutoStart() makes the app locate again when it comes back to the foreground after
 * ActivityTracker has marked a refresh as needed (UserPrefs.needRefreshLocation); the latest fix
 * is read through getLatitude/getLongitude.
 */
public class LocationManager2 {

    private static LocationManager2 instance;

    private Location lastLocation;
    private boolean autoStartScheduled;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            keep(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    public void start() {
        Context context = AppHolder.getContext();
        if (context == null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasLocationPermission(context)) {
            LogUtils.error("LocationManager2", "no location permission or service: not locating");
            return;
        }
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    keep(manager.getLastKnownLocation(provider));
                    manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtils.error("LocationManager2", "provider " + provider + ": " + e.getMessage());
            }
        }
    }

    public void scheduleAutoStart() {
        Context context = AppHolder.getContext();
        if (autoStartScheduled || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        autoStartScheduled = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (UserPrefs.getInstance().isNeedRefreshLocation()) {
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

    private void keep(Location location) {
        if (location != null && (lastLocation == null || location.getTime() >= lastLocation.getTime())) {
            lastLocation = location;
        }
        if (location != null && callback != null) {
            callback.onLocationDone();
        }
    }

    /** Told of each fix that start() delivers (web pages asking for the position). */
    public interface LocationCallback {
        void onLocationDone();
    }

    private LocationCallback callback;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /** Address of the latest fix from the platform geocoder, "" when unknown. */
    public String getAddr() {
        Context context = AppHolder.getContext();
        if (lastLocation == null || context == null || !android.location.Geocoder.isPresent()) {
            return "";
        }
        try {
            java.util.List<android.location.Address> list = new android.location.Geocoder(context)
                    .getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                return list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            LogUtils.error("LocationManager2", "geocoder: " + e.getMessage());
        }
        return "";
    }

    /** City id of the latest fix: the platform has no city ids, so "" (unknown). */
    public String getCityId() {
        return "";
    }

    private static boolean hasLocationPermission(Context context) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == 0
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == 0;
    }
}
