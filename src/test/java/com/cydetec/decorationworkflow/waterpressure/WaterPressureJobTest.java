/*
 * Runs the water-pressure test the way the app does. A page route opens the screen, and BleManager
 * is handed one tester with its GATT service. The device is picked from the list, the mode
 * handshake is answered, and the test starts. The screen shows each notified reading, and the
 * final reading triggers a save and an upload to a local MockWebServer. Other tests cover the
 * start-up resend of stored records and the re-upload after a failed upload. State that outlives a
 * test (the BluetoothTransferManager singleton, the BleManager devices and the stored records in
 * UserPrefs) is reset in setUp and tearDown.
 */
package com.cydetec.decorationworkflow.waterpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.commons.bean.WaterPressureBean;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;
import com.cydetec.decorationworkflow.webview.WebSchemePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The water-pressure test as the program runs it: a page opens decorate/waterpressure, the screen
 * scans through the FastBle stand-in (handed one tester with its GATT services), connects, answers
 * the mode handshake, starts the test, shows the readings the tester notifies, and at the end of
 * the test saves and uploads the readings to a local server; the start-up resend; and the re-upload
 * after a failed upload.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterPressureJobTest {
    /**
     * Every upload, whether live, resent or re-uploaded, goes to this path.
     */
    private static final String UPLOAD_PATH = "/foreman/appapi/v1/waterpressure/upload";
    /**
     * Passed in the route as commandCode; it must be the last write to the tester and must come
     * back in the upload body.
     */
    private static final String COMMAND = "4154500301";

    /**
     * Created per test and put in range only by the tests that scan for it.
     */
    private final BleDevice tester = new BleDevice("屋联智能试压仪-A1", "C4:7F:51:00:00:A1");
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private ActivityController<WaterPressureActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = PhotosSupport.init();
        server.start();
        ScreensSupport.useServer(server);
        // The manager keeps the HTTP service it made first; each test has its own server.
        ReflectionHelpers.setStaticField(BluetoothTransferManager.class, "instance", null);
        // Starts with no stored records or working project, so nothing left from an earlier test
        // is resent.
        UserPrefs.getInstance().setWaterPressureData("");
        UserPrefs.getInstance().setCurrentWorkingProgramId("");
        // Enables the Bluetooth adapter before any screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The stage sounds (raw placeholders) play as short clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.destroy();
        }
        // Removes the tester and tears down BleManager, so the next test's putInRange starts from
        // an empty set of devices.
        BleManager.getInstance().takeOutOfRange(tester);
        BleManager.getInstance().destroy();
        server.shutdown();
    }

    @Test
    public void testFromPageThroughReadingsToUpload() throws Exception {
        // Puts the tester in range with the fff0 service, so the connect finds its write and
        // notify characteristics.
        BleManager.getInstance().putInRange(tester, Arrays.asList(testerService()));
        // The 300 ms header delay holds the upload in flight long enough for the screen to show
        // the upload stage before the answer arrives.
        server.enqueue(new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"code\":2000,\"message\":\"ok\"}"));
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/project");

        // Handles the route directly, as a page's bridge call would; the started intent carries
        // the project, command, address and callback name.
        new WebSchemePresenter(null).handleScheme("beikejinggong://decorate/waterpressure?projectOrderId=P100"
                + "&commandCode=" + COMMAND + "&address=Room12&callback=refreshDetail", page, null, null);
        Intent open = ScreensSupport.nextStarted();
        assertEquals(WaterPressureActivity.class.getName(), ScreensSupport.className(open));
        screen = Robolectric.buildActivity(WaterPressureActivity.class, open).setup();
        ScreensSupport.run(100);

        // searching, and the device list with the tester
        assertEquals(app.getString(R.string.device_connecting), text(R.id.tv_stage));
        Dialog list = ScreensSupport.showing().get(0);
        ListView devices = list.findViewById(R.id.list_device);
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals(tester.getName(), ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // Choosing the device row starts the connect; the handshake readings can only be delivered
        // after it.
        row.findViewById(R.id.device_item).performClick();
        ScreensSupport.run(100);

        // mode handshake, then "connected" with the start button
        deliver("575047040101");
        deliver("575047020100");
        assertEquals(app.getString(R.string.device_connecting_suc), text(R.id.tv_stage));
        assertEquals(app.getString(R.string.device_start), text(R.id.button));
        // This all-zero reading arrives before start; the upload below shows it is not among the
        // working stages.
        deliver(reading("00", "00", 0, 0, 0, "0000", 0, 0));
        screen.get().findViewById(R.id.button).performClick();
        ScreensSupport.run(300);
        // The writes are recorded in order, so the route's command must come after the two setup
        // writes.
        assertEquals(Arrays.asList("4154600101", "415430020201", COMMAND), BleManager.getInstance().writes(tester));

        // readings: pressure, countdown and stage; the test runs under the foreground service
        String first = reading("01", "01", 1200, 1200, 0, "0001", 30, 0);
        // first encodes to 575047010e0000, then 01, 01, 04b0, 04b0, 0000, 0001, 1e, 00. The screen
        // shows 1200 as 12.0 kg and 30 minutes 0 seconds as 00:30:00.
        deliver(first);
        assertEquals("12.0 kg", text(R.id.tv_pressure_num));
        assertEquals("00:30:00", text(R.id.tv_pressure_time));
        assertEquals(app.getString(R.string.device_add_pressure), text(R.id.tv_pressure_stage));
        // The first reading of a running test starts the foreground service, which is stopped
        // after the upload succeeds.
        assertEquals(WaterPressureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 1190 encodes as 04a6 and shows as 11.9 kg; 29 and 59 encode as 1d and 3b and show as
        // 00:29:59.
        String second = reading("01", "02", 1190, 1200, 0, "0002", 29, 59);
        deliver(second);
        assertEquals("11.9 kg", text(R.id.tv_pressure_num));
        assertEquals("00:29:59", text(R.id.tv_pressure_time));
        assertEquals(app.getString(R.string.device_keep_pressure), text(R.id.tv_pressure_stage));

        // end of test: saved, then uploaded after 2 s
        String end = reading("02", "02", 1185, 1200, 1185, "0002", 0, 0);
        // Title 02 with end pressure 1185 (04a1) ends the test; this reading becomes resultStage
        // in the upload.
        deliver(end);
        // Moves the clock by exactly the upload delay, so the upload stage is shown while the
        // delayed answer is still held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(app.getString(R.string.device_upload_data), text(R.id.tv_stage));
        // The upload is sent from a network thread, so the test waits for it with a timeout
        // instead of reading at once.
        RecordedRequest upload = server.takeRequest(15, TimeUnit.SECONDS);
        assertEquals(UPLOAD_PATH, upload.getPath());
        JSONObject sent = JSON.parseObject(upload.getBody().readUtf8());
        assertEquals("P100", sent.getString("projectOrderId"));
        assertEquals("Room12", sent.getString("address"));
        assertEquals(COMMAND, sent.getString("commandCode"));
        assertEquals(end, sent.getString("resultStage"));
        // Only the readings made during the test are listed as working stages, in the order they
        // arrived.
        assertEquals(Arrays.asList(first, second), sent.getJSONArray("workingStages").toJavaList(String.class));

        // success: the page's callback runs, the detail page opens, the record is gone
        assertTrue(ScreensSupport.runUntil(() -> screen.get().isFinishing()));
        Intent detail = ScreensSupport.nextStarted();
        assertEquals("beikesteward://decorate/water/detail?projectOrderId=P100", detail.getStringExtra("flutter_url"));
        // The script the page runs must call the callback named in the route.
        assertTrue(PhotosSupport.scriptRunBy(page).contains("refreshDetail();"));
        // A successful upload removes the stored record for the project.
        assertFalse(BluetoothTransferManager.getInstance().hasLocalData("P100"));
        assertEquals(WaterPressureService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startUpResendsCompleteRecordsAndDropsExpiredIncompleteOnes() throws Exception {
        // Only one answer is queued, because only one stored record should be sent.
        server.enqueue(new MockResponse().setBody("{\"code\":2000,\"message\":\"ok\"}"));
        // The start ran this check on its own thread with nothing stored: let it end before storing.
        joinChecks();
        long now = System.currentTimeMillis();
        Map<String, WaterPressureBean> stored = new HashMap<>();
        // 3600000 ms is one hour and 86400000 ms is one day. DONE is an hour old with a result and
        // is sent. OLD is two days old with no result and is dropped. RUNNING is an hour old with
        // no result and is kept.
        stored.put("DONE", record(now - 3600000L, "575047010e00000202049904b0049900020000"));
        stored.put("OLD", record(now - 2 * 86400000L, null));
        stored.put("RUNNING", record(now - 3600000L, null));
        UserPrefs.getInstance().setWaterPressureData(JSON.toJSONString(stored));

        // Calls the private check on a new MyApplication by reflection, passing null for its
        // MyApplication-typed parameter.
        ReflectionHelpers.callInstanceMethod(new MyApplication(), "checkWaterPressureData",
                ReflectionHelpers.ClassParameter.from(MyApplication.class, null));
        // The check drops OLD while the upload is under way; the upload's answer (on the main
        // looper) drops DONE. Both rewrite the stored records: let the check end first.
        joinChecks();

        RecordedRequest upload = server.takeRequest(15, TimeUnit.SECONDS);
        assertEquals(UPLOAD_PATH, upload.getPath());
        assertEquals("575047010e00000202049904b0049900020000", JSON.parseObject(upload.getBody().readUtf8()).getString("resultStage"));
        BluetoothTransferManager manager = BluetoothTransferManager.getInstance();
        // DONE is removed only when the upload answer is handled on the main looper, so the test
        // waits for both removals.
        assertTrue(ScreensSupport.runUntil(() -> !manager.hasLocalData("DONE") && !manager.hasLocalData("OLD")));
        assertTrue(manager.hasLocalData("RUNNING"));
    }

    @Test
    public void failedUploadKeepsRecordAndOffersReupload() throws Exception {
        // The first answer is delayed and carries error code 5000; the second, code 2000, answers
        // the re-upload.
        server.enqueue(new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"code\":5000,\"message\":\"busy\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":2000,\"message\":\"ok\"}"));
        Map<String, WaterPressureBean> stored = new HashMap<>();
        // A stored record with a result for P7 makes the screen upload at once on opening instead
        // of scanning.
        stored.put("P7", record(System.currentTimeMillis(), "575047010e00000202049904b0049900020000"));
        UserPrefs.getInstance().setWaterPressureData(JSON.toJSONString(stored));
        JsBridgeWebViewActivity page = PhotosSupport.openPage("https://page.invalid/project");

        new WebSchemePresenter(null).handleScheme("beikejinggong://decorate/waterpressure?projectOrderId=P7&commandCode="
                + COMMAND, page, null, null);
        screen = Robolectric.buildActivity(WaterPressureActivity.class, ScreensSupport.nextStarted()).setup();
        assertEquals(app.getString(R.string.device_upload_data), text(R.id.tv_stage));
        // After the failed answer the button changes to re-upload and the stage shows the failure,
        // while the record is kept.
        assertTrue(ScreensSupport.runUntil(() -> app.getString(R.string.device_reupload).equals(text(R.id.button))));
        assertEquals(app.getString(R.string.device_upload_fail), text(R.id.tv_stage));
        assertTrue(BluetoothTransferManager.getInstance().hasLocalData("P7"));

        screen.get().findViewById(R.id.button).performClick();
        assertTrue(ScreensSupport.runUntil(() -> screen.get().isFinishing()));
        // Exactly two requests, the failed upload and the re-upload; the re-upload sends the
        // stored record again.
        assertEquals(2, server.getRequestCount());
        assertFalse(BluetoothTransferManager.getInstance().hasLocalData("P7"));
    }

    /** Waits for the water-pressure check threads MyApplication started. */
    private static void joinChecks() throws InterruptedException {
        // Scans every live thread and joins those whose Runnable is a nested, anonymous or lambda
        // class of MyApplication, recognised by the "$" after its class name. The private Thread
        // field target is read by reflection.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Object target = ReflectionHelpers.getField(thread, "target");
            if (target != null && target.getClass().getName().startsWith(MyApplication.class.getName() + "$")) {
                thread.join();
            }
        }
    }

    private void deliver(String hex) throws InterruptedException {
        // deliver must report the notification as delivered, and the 300 ms run lets the screen
        // handle it before the next assertion.
        assertTrue(BleManager.getInstance().deliver(tester, hex));
        ScreensSupport.run(300);
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** A reading as the tester sends it: 575047 01 0e 0000, title, index, pressures, stage, minutes, seconds. */
    private static String reading(String title, String index, int pressure, int start, int end, String stage, int minutes, int seconds) {
        // Pressures are four hex digits and minutes and seconds two each; title, index and stage
        // are inserted as given.
        return String.format("575047010e0000%s%s%04x%04x%04x%s%02x%02x", title, index, pressure, start, end, stage, minutes, seconds);
    }

    /** The tester's service fff0 with its write (fff1) and notify (fff3) characteristics. */
    private static BluetoothGattService testerService() {
        // The service and both characteristics use 16-bit ids on the standard Bluetooth base UUID.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        return service;
    }

    private static WaterPressureBean record(long startTime, String resultStage) {
        // Only the start time and the result are set; a null result marks a test still in
        // progress.
        WaterPressureBean bean = new WaterPressureBean();
        bean.setStartTime(startTime);
        bean.setResultStage(resultStage);
        return bean;
    }
}
