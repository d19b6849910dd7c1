/*
 * Supplies NetworkInfo.getTypeName in tests, falling back to a name derived from the type when
 * none was stored.
 */
package com.cydetec.testing;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's NetworkInfo (made by ShadowNetworkInfo.newInstance, also the default active
 * network) has no type name, which a device's NetworkInfo always has ("WIFI", "MOBILE"). The
 * program reads getTypeName() at start-up (static data of the VR/web bridge), so every test gets
 * the device's name for the shadow's type. Registered for all tests in robolectric.properties.
 */
@Implements(NetworkInfo.class)
public class ShadowNamedNetworkInfo extends ShadowNetworkInfo {

    /**
     * The NetworkInfo this shadow belongs to, injected by Robolectric.
     */
    @RealObject
    private NetworkInfo real;

    @Implementation
    protected String getTypeName() {
        String name = ReflectionHelpers.getField(real, "mTypeName");
        // A stored name wins; otherwise the platform maps the type, so TYPE_WIFI gives "WIFI" and
        // TYPE_MOBILE gives "MOBILE".
        return name != null ? name : ConnectivityManager.getNetworkTypeName(getType());
    }
}
