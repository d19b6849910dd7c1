/*
 * Sends one GET through an OkHttpClient carrying SignatureInterceptor to a MockWebServer. It then
 * rebuilds the expected signature itself from the recorded Authorization header, using the
 * header's own nonce and timestamp, so the result does not depend on the clock.
 */
package com.cydetec.infrastructure.android.api.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cydetec.infrastructure.android.api.signature.request.SignatureInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SignatureInterceptorTest {

    @Test
    public void requestCarriesHmacOfItsCanonicalForm() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new SignatureInterceptor(new Credential("key-id", "secret")))
                    .build();
            // The query is sent as b=2&a=1 but appears as a=1&b=2 in the canonical form, so
            // parameters are sorted by name.
            client.newCall(new Request.Builder().url(server.url("/api/list?b=2&a=1")).build()).execute().close();
            RecordedRequest recorded = server.takeRequest();
            String header = recorded.getHeader("Authorization");
            assertTrue(header, header.startsWith("LJ-HMAC-SHA256 accessKeyId=key-id; "));

            Map<String, String> fields = new HashMap<>();
            // Fields are separated by "; ", and each is split at its first '=', so a Base64
            // signature ending in '=' padding stays whole.
            for (String part : header.substring("LJ-HMAC-SHA256 ".length()).split("; ")) {
                fields.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
            }
            // The canonical form lists the fields in name order and joins them with '&'. The host
            // includes the port, and the path leaves out the query.
            String canonical = "accessKeyId=key-id&host=" + server.getHostName() + ":" + server.getPort()
                    + "&method=GET&nonce=" + fields.get("nonce") + "&path=/api/list&query=a=1&b=2&timestamp="
                    + fields.get("timestamp");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // NO_WRAP keeps the Base64 signature on one line, matching the form carried in the
            // header.
            String expected = Base64.encodeToString(mac.doFinal(canonical.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            assertEquals(expected, fields.get("signature"));
        } finally {
            server.shutdown();
        }
    }
}
