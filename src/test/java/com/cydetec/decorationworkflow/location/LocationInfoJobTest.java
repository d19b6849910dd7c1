/*
 * Checks that a page asking for its location through the JS bridge gets back the device's GPS fix.
 * The test resets the location singleton and enables GPS with a last known fix on the shadow
 * LocationManager. It then opens a page, makes it call the bridge URL and decodes the script run
 * in reply.
 */
package com.cydetec.decorationworkflow.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;

/**
 * decorate/getlocationinfo from a page: LocationManager2 asks the location client, which reports
 * the device's fix, and the page's callback gets the location JSON (latitude, longitude, address,
 * cityId).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoJobTest {

    @After
    public void tearDown() {
        PhotosSupport.logout();
    }

    @Test
    public void pageGetsTheDevicePosition() throws Exception {
        // As in a fresh process: no location client yet. One made in an earlier test still asks
        // that test's Application (its LocationManager, its permissions) for the position.
        ReflectionHelpers.setStaticField(LocationManager2.class, "instance", null);
        Application app = PhotosSupport.init();
        LocationManager platform = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS enabled with a fresh last known fix is all the location client can find, so the
        // expected latitude and longitude are exactly these values.
        shadowOf(platform).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915119);
        fix.setLongitude(116.403963);
        fix.setTime(System.currentTimeMillis());
        shadowOf(platform).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/site");
        PhotosSupport.pageCalls(page, "beikejinggong://decorate/getlocationinfo?callback=onLocated");

        // The reply comes back as a script calling the page's callback with the URL-encoded JSON
        // as a quoted argument.
        String js = PhotosSupport.scriptRunBy(page);
        assertNotNull(js);
        assertTrue(js, js.startsWith("onLocated('"));
        // Strips the 11 characters of onLocated(' and the last three that close the call,
        // URL-decodes the rest and parses it as JSON.
        JsonObject json = JsonParser.parseString(URLDecoder.decode(js.substring(11, js.length() - 3), "UTF-8")).getAsJsonObject();
        assertEquals("39.915119", json.get("latitude").getAsString());
        assertEquals("116.403963", json.get("longitude").getAsString());
        // Only the presence of address is checked, not its text.
        assertTrue(json.has("address"));
    }
}
