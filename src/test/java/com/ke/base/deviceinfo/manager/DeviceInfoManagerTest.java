/*
 * Sets up the device-info module against a MockWebServer and drives its timers by hand. The main
 * looper is advanced past the 10 s delay, and the config and upload requests are taken from the
 * server in order. The upload is decrypted with a key rebuilt from the body's own timestamp and
 * ticket. Finally the alarm left behind is fired to start the next cycle. The dispatcher answers
 * the config path with uswitch 1 and expire 3600, and every other path with an empty success.
 */
package com.ke.base.deviceinfo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.utils.deviceinfo.DeviceInfoHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.base.deviceinfo.config.APPConfigHelper;
import com.ke.base.deviceinfo.config.AppConfig;
import com.ke.base.deviceinfo.listener.DeviceInfoDependency;
import com.ke.base.deviceinfo.network.service.APIService;
import com.ke.base.deviceinfo.utils.DeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;

/**
 * Device info as DeviceInfoHelper starts it behind its package check (this app's package never
 * passes it): DeviceInfoManager.init with the helper's own dependency asks the device-info server
 * for its upload config after 10 s, collects (uswitch 1), uploads the 3DES-encrypted collection and
 * schedules the next run after the config's expire. The module's Retrofit is pointed at a local
 * server: the module has no host setting, only its debug / release hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void collectsAndUploadsEncryptedDeviceInfoThenSchedulesNextRun() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/deviceinfo/config")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"uswitch\":1,\"expire\":3600}}");
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{}}");
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig();
        config.setContext(app);
        APPConfigHelper.setAppConfig(config);
        // The Retrofit is rebuilt from the module's own builder with only the base URL changed, so
        // its converters stay as the module set them; both fields are static, hence the null
        // receivers.
        Field builder = APIService.class.getDeclaredField("retrofitBuilder");
        builder.setAccessible(true);
        Field retrofit = APIService.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, ((Retrofit.Builder) builder.get(null)).baseUrl(server.url("/")).build());

        // the dependency DeviceInfoHelper.init hands over (anonymous class inside init)
        Constructor<?> helpers = Class.forName(DeviceInfoHelper.class.getName() + "$1").getDeclaredConstructor(DeviceInfoHelper.class);
        helpers.setAccessible(true);
        DeviceInfoDependency dependency = (DeviceInfoDependency) helpers.newInstance(DeviceInfoHelper.getInstance());
        assertFalse(dependency.isDebug());
        DeviceInfoManager.init(app, dependency);

        // Advancing the main looper's clock by 10 s releases the delayed config request;
        // takeRequest then waits up to 15 s for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        RecordedRequest configRequest = server.takeRequest(15, TimeUnit.SECONDS);
        assertEquals("/deviceinfo/config", configRequest.getPath());
        RecordedRequest upload = null;
        // Up to 1500 rounds of running main-looper tasks and waiting 10 ms, about 15 s in all,
        // because work posted to the main thread runs only when the looper is idled.
        for (int i = 0; i < 1500 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            upload = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("/deviceinfo/upload", upload.getPath());

        JsonObject body = JsonParser.parseString(upload.getBody().readUtf8()).getAsJsonObject();
        // The key is rebuilt from the string 1.0.0, the package name, android, and the body's own
        // timestamp and ticket, so it fits this upload only.
        String key = DeviceUtil.md5("1.0.0" + app.getPackageName() + "android"
                + body.get("timestamp").getAsLong() + body.get("ticket").getAsString());
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24))));
        // data is Base64 without line breaks; the decrypted bytes are UTF-8 JSON holding the
        // collected fields.
        JsonObject info = JsonParser.parseString(new String(cipher.doFinal(
                Base64.decode(body.get("data").getAsString(), Base64.NO_WRAP)), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(Build.MODEL, info.get("model").getAsString());
        assertTrue(info.has("ext"));

        // the next run is scheduled once the upload's answer is in
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(ScreensSupport.runUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null));
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        // expire 3600 s is 3,600,000 ms; requiring more than now plus 3,500,000 ms leaves 100 s
        // for time spent in the test while still ruling out a short delay.
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis() + 3500_000L);

        // the alarm's broadcast starts the next run: the config is asked for again
        next.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("/deviceinfo/config", server.takeRequest(15, TimeUnit.SECONDS).getPath());
    }
}
