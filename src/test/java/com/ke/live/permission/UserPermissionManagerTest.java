/*
 * Runs the permission manager singleton against a local MockWebServer: setUp points the live
 * service base URL at the server before each test and tearDown clears it, so each load in a test
 * is answered by the next queued response. One test loads a grant and then a refusal and checks
 * what the manager keeps; the other checks that the executor these requests run on has one core
 * thread per CPU plus one.
 */
package com.ke.live.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydetec.decorate.live.network.service.ParallelExecutorFactory;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.ke.live.network.service.LiveServiceGeneratorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The user's permissions in a room, loaded from a local live server: a grant, then a refusal. */
@RunWith(RobolectricTestRunner.class)
public class UserPermissionManagerTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must happen before any load, so that the manager's requests in the test reach this
        // server instead of a real one.
        LiveServiceGeneratorManager.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Clears the singleton's base URL so that a later test does not send requests to this
        // server after it has shut down.
        LiveServiceGeneratorManager.getInstance().setBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void successStoresThePermissionAndAnErrorKeepsIt() throws Exception {
        // Answers the first load: errno 0 and one role whose only permission entry is END_LIVE
        // with operateState 0, which the assertions below read as not allowed to end the live.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"roomId\":\"1001\",\"userId\":\"u1\","
                + "\"liveRoleList\":[{\"roleId\":1,\"roleName\":\"主播\",\"livePermissionList\":"
                + "[{\"operateId\":\"END_LIVE\",\"operateState\":0}]}]}}"));
        // Answers the second load, because MockWebServer serves responses in the order they were
        // enqueued; its nonzero errno reaches the listener's onError as the code.
        server.enqueue(new MockResponse().setBody("{\"errno\":4031,\"error\":\"no such room\"}"));
        final AtomicReference<UserPermission> granted = new AtomicReference<>();
        final AtomicInteger errno = new AtomicInteger();
        OnLoadUserPermissionResult listener = new OnLoadUserPermissionResult() {
            @Override
            public void onSuccess(UserPermission permission) {
                granted.set(permission);
            }

            @Override
            public void onError(int code) {
                errno.set(code);
            }
        };

        UserPermissionManager.getInstance().loadUserPermission("1001", "u1", listener);
        // The load completes asynchronously, so the test waits until the listener has stored a
        // permission before it inspects the request and the result.
        assertTrue(ScreensSupport.runUntil(() -> granted.get() != null));
        RecordedRequest request = server.takeRequest();
        assertEquals("/live/room/user/permission?roomId=1001&userId=u1", request.getPath());
        UserPermission permission = granted.get();
        assertTrue(permission.isAnchor());
        assertTrue(permission.hasStartLivePermission());
        assertFalse(permission.hasEndLivePermission());
        // The manager keeps the same object it handed to the listener in its userPermission field.
        assertSame(permission, UserPermissionManager.getInstance().userPermission);

        UserPermissionManager.getInstance().loadUserPermission("9", "u1", listener);
        assertTrue(ScreensSupport.runUntil(() -> errno.get() != 0));
        assertEquals(4031, errno.get());
        // A failed load leaves the earlier permission in place rather than clearing it.
        assertNotNull(UserPermissionManager.getInstance().userPermission);
        assertSame(permission, UserPermissionManager.getInstance().userPermission);
    }

    @Test
    public void theLiveClientsPoolKeepsOneCoreThreadPerCpuAndOne() {
        // the permission requests run on this pool; only cpu0, cpu1, ... count, not cpufreq, online, ...
        String[] cpus = new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]+"));
        // The expected size comes from the sysfs entries named cpu plus digits; for example, eight
        // entries cpu0 to cpu7 expect 9 core threads.
        assertEquals(cpus.length + 1,
                ((ThreadPoolExecutor) ParallelExecutorFactory.parallelExecutor).getCorePoolSize());
    }
}
