/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location, a vendor SDK with native code
 * and a cloud positioning service that no registry serves). There is no Baidu positioning here: it
 * reports the position the device's own location providers give (android.location, WGS-84, not
 * converted to Baidu's coordinates), the address and place name the platform Geocoder finds for
 * it, and otherwise a result without a fix (TypeCriteriaException, no coordinates). Each start()
 * or requestLocation() delivers one result from the last known fix at once, and another when a
 * provider delivers a fresh fix.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    /** Asks for one result; 0 when it was asked for, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null && hasPermission()) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    if (!manager.isProviderEnabled(provider)) {
                        continue;
                    }
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                    // Each enabled provider gets its own single update. With both GPS and network
                    // on, one request can reach the listeners three times: once with the posted
                    // last-known fix and once per fresh fix.
                    manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    Log.w(TAG, "provider " + provider + ": " + e.getMessage());
                }
            }
        } else {
            Log.w(TAG, "no location permission or service: no fix");
        }
        final BDLocation result = best != null ? toBDLocation(best) : noFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
        return 0;
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static BDLocation noFix() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        return location;
    }

    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        // The POI list gets at most one entry, the geocoder's feature name, while the SDK lists
        // nearby places from its service.
        if ((option.needAddress || option.needPoiList) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    if (option.needAddress) {
                        location.setAddrStr(address.getAddressLine(0));
                    }
                    if (option.needPoiList && address.getFeatureName() != null) {
                        List<Poi> pois = new ArrayList<>();
                        pois.add(new Poi(address.getFeatureName()));
                        location.setPoiList(pois);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "geocoder: " + e.getMessage());
            }
        }
        return location;
    }
}
