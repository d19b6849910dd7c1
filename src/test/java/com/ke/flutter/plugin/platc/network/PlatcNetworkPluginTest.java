/*
 * Tests the Dart-to-native network bridge without a Dart runtime. Each test starts
 * FlutterContainerActivity and hands a MethodCall straight to its native view's dispatchFromDart
 * on platc_network_plugin. It then reads what the MockWebServer received and what the
 * MethodChannel.Result got back. setUp points the decorate host at that test's server, and the
 * second test adds a separate server for the Live host through LiveTestSupport.
 */
package com.ke.flutter.plugin.platc.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.httpservice.common.AbstractDependency;
import com.cydetec.httpservice.common.CommonHttpService;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.jglive.LiveTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.flutter.plugin.platc.network.impl.ServiceWrapper;
import com.ke.flutter.view.FlutterContainerActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.CallAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Flutter page's "rawGet" on platc_network_plugin reaches PlatcNetworkPlugin (registered by the
 * container), goes to the server of the "decorate" host, and the page gets {code:0, data:body}.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatcNetworkPluginTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The "decorate" host is registered at the app's start; the base URL and the converter are
        // put on its shared builder by APIService (server setting) on the app's first request.
        if (HttpServiceHolder.getHttpServiceInHost("decorate") == null) {
            // The dependency adds no interceptors, no call adapters and no logging, so requests
            // reach the server unchanged.
            HttpServiceHolder.registerHttpServiceInHost("decorate", new AbstractDependency() {
                @Override
                public List<Interceptor> interceptors() {
                    return Collections.emptyList();
                }

                @Override
                public List<CallAdapter.Factory> callAdapterFactories() {
                    return Collections.emptyList();
                }

                @Override
                public boolean loggable() {
                    return false;
                }
            });
        }
        CommonHttpService.InitResult host = HttpServiceHolder.getHttpServiceInHost("decorate");
        // Each test sets its own server as the shared builder's base URL, together with the Gson
        // converter the server setting would otherwise add.
        host.retrofitBuilder.addConverterFactory(GsonConverterFactory.create()).baseUrl(server.url("/"));
        // ServiceWrapper keeps its Retrofit per process; each test has its own server.
        Field cached = ServiceWrapper.class.getDeclaredField("retrofit");
        cached.setAccessible(true);
        // Clearing the cached Retrofit makes ServiceWrapper build a new one, which picks up this
        // test's base URL.
        cached.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void rawGetFromDartIsAnsweredWithServerBody() throws Exception {
        // The single queued body is what the page must get back inside data.
        server.enqueue(new MockResponse().setBody("{\"total\":3}"));
        FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class).setup().get();

        Map<String, Object> args = new HashMap<>();
        args.put("path", "foreman/appapi/v1/water/list");
        args.put("bizCode", "decorate");
        // params become the query string, here ?projectOrderId=42 after the path.
        args.put("params", Collections.singletonMap("projectOrderId", "42"));
        // A one-element array lets the anonymous Result store the reply, since it cannot assign a
        // local variable.
        final Object[] reply = new Object[1];
        page.getFlutterView().getFlutterNativeView().dispatchFromDart("platc_network_plugin",
                new MethodCall("rawGet", args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Failures are kept as plain text, so they surface in the failing test
                        // rather than as a missing reply.
                        reply[0] = "error " + code + " " + message;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });

        // takeRequest blocks until the request arrives, whichever thread sent it.
        RecordedRequest request = server.takeRequest();
        assertEquals("/foreman/appapi/v1/water/list?projectOrderId=42", request.getPath());
        // The reply comes back through main-looper tasks, so the loop sleeps 10 ms and runs them,
        // up to 1500 times or about 15 s.
        for (int i = 0; i < 1500 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reply[0]);
        JsonObject answer = JsonParser.parseString((String) reply[0]).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        // data holds the server body as a string, so it is parsed a second time: {"total":3} gives
        // 3.
        assertEquals(3, JsonParser.parseString(answer.get("data").getAsString()).getAsJsonObject().get("total").getAsInt());
    }

    @Test
    public void rawGetGoesToTheHostOfItsBizCode() throws Exception {
        // Each server gets one response, for the one request meant for it.
        server.enqueue(new MockResponse().setBody("{}"));
        MockWebServer live = new MockWebServer();
        live.enqueue(new MockResponse().setBody("{}"));
        live.start();
        try {
            // startLive gives the Live host its own server, so the two requests can be told apart
            // by which server records them.
            LiveTestSupport.startLive(RuntimeEnvironment.getApplication(), live);
            FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class).setup().get();

            rawGet(page, "decorate", "foreman/appapi/v1/water/list");
            assertEquals("/foreman/appapi/v1/water/list", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            rawGet(page, "Live", "live/room/list");
            RecordedRequest toLive = live.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("Live request sent to another host", toLive);
            assertEquals("/live/room/list", toLive.getPath());
            // A 100 ms wait with no second request on the decorate server shows the Live call did
            // not also go there.
            assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));
        } finally {
            live.shutdown();
        }
    }

    /**
     * Sends rawGet without params and ignores the reply; the callers check only what the servers
     * receive.
     */
    private static void rawGet(FlutterContainerActivity page, String bizCode, String path) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        args.put("bizCode", bizCode);
        page.getFlutterView().getFlutterNativeView().dispatchFromDart("platc_network_plugin",
                new MethodCall("rawGet", args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
    }
}
