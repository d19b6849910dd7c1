/*
 * Starts the live module against a local MockWebServer before each test, then checks that start-up
 * registered the click handler and the "Live" HTTP host. prepare() sends one prepareLiveRoom
 * request and waits for its callback. Each call consumes the next queued server response in order,
 * and the result is appended to the shared results list. The three responses, a code 2000 body, a
 * code 4003 body and a 500, are then read back by index.
 */
package com.cydetec.jglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cydetec.decorationworkflow.scheme.UrlSchemeHandler;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.jglive.holder.CallbackRegistry;
import com.cydetec.jglive.net.api.LiveApi;
import com.cydetec.jglive.net.api.bean.BaseResultDataInfo;
import com.cydetec.jglive.net.api.bean.UserTokenInfo;
import com.cydetec.jglive.net.api.call.LinkCall;
import com.cydetec.jglive.net.api.callback.ResultCallback;
import com.cydetec.jglive.net.client.RetrofitHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Live start-up (LiveSdk.init3 + LiveHttpRegistrar): the click handler is registered, the "Live"
 * host answers through LinkCall; code 2000 is success, another code and a 500 are not.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStartupTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry holds the callback's info and error, in completion order.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        LiveTestSupport.startLive(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void prepare() throws Exception {
        // The size before the call is recorded, so the wait below ends as soon as this request's
        // result arrives.
        final int before = results.size();
        RetrofitHolder.createService(LiveApi.class).prepareLiveRoom("1024")
                .enqueue(new ResultCallback<BaseResultDataInfo<UserTokenInfo>>() {
                    @Override
                    public void onComplete(BaseResultDataInfo<UserTokenInfo> info, Throwable error, LinkCall call) {
                        results.add(new Object[]{info, error});
                    }
                });
        LiveTestSupport.await(() -> results.size() > before);
    }

    @Test
    public void startUpRegistersLiveHostAndSortsResults() throws Exception {
        assertTrue(CallbackRegistry.getInstance().getClickHandler() instanceof UrlSchemeHandler);
        assertNotNull(HttpServiceHolder.getHttpServiceInHost("Live"));

        server.enqueue(new MockResponse().setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"userId\":\"u1\",\"role\":1,\"appKey\":\"k\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":4003,\"message\":\"no room\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        prepare();
        BaseResultDataInfo<UserTokenInfo> ok = (BaseResultDataInfo<UserTokenInfo>) results.get(0)[0];
        // Code 2000 counts as success, and the data body is parsed into UserTokenInfo.
        assertTrue(ok.isSuccess());
        assertEquals("u1", ok.data.userId);
        assertEquals("/app/live/live-room/prepare?liveRoomId=1024", server.takeRequest().getPath());

        prepare();
        BaseResultDataInfo<UserTokenInfo> refused = (BaseResultDataInfo<UserTokenInfo>) results.get(1)[0];
        // Code 4003 is not success, but the server's message is still kept.
        assertFalse(refused.isSuccess());
        assertEquals("no room", refused.message);

        prepare();
        // For the HTTP 500 response, the callback receives no info object.
        assertEquals(null, results.get(2)[0]);
    }
}
