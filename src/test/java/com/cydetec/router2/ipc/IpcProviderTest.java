/*
 * Checks that IpcProvider's query passes the decoded query_key parameter to the service its
 * subclass names, and returns that service's Bundle in the cursor extras under BIND_NAME.
 * EchoService copies its argument into the Bundle, so the test can compare the result with the URL
 * it sent.
 */
package com.cydetec.router2.ipc;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpcProviderTest {

    public static class EchoService implements IService {
        @Override
        public Bundle getBundle(String query) {
            Bundle bundle = new Bundle();
            bundle.putString("query", query);
            return bundle;
        }
    }

    public static class EchoProvider extends IpcProvider {
        @Override
        String getServiceName() {
            return EchoService.class.getName();
        }
    }

    @Test
    public void queryAnswersWithTheServiceBundleInTheCursorExtras() {
        String url = "beikesteward://echo/page?a=1";
        EchoProvider provider = Robolectric.setupContentProvider(EchoProvider.class);

        // Uri.encode keeps the inner URL's ':', '?' and '=' from splitting the outer query, so
        // decoding must give back the exact string asserted below.
        Cursor cursor = provider.query(Uri.parse("content://" + EchoProvider.class.getCanonicalName()
                + "?query_key=" + Uri.encode(url)), null, null, null, null);

        assertEquals(url, cursor.getExtras().getBundle(IpcProvider.BIND_NAME).getString("query"));
    }
}
