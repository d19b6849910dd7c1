/*
 * Uploads one photo file through PhotoUploader to a local MockWebServer and records what the
 * callback reports. A response with code 2000 yields the uploaded URL list. Any other code fails
 * the batch. The request has to be a multipart POST to the upload path that carries the appService
 * field and the file under its own name.
 */
package com.cydetec.decorationworkflow.utils.photoupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetec.decorationworkflow.ScreensSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A photo goes to POST /foreman/picture/upload; the batch reports the URLs, or one failure. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploaderTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The callback appends one entry per result. The tests wait until it is not empty and then
     * compare its whole toString, so a second callback would also fail the test.
     */
    private final List<String> outcome = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ScreensSupport.init();
        server.start();
        ScreensSupport.useServer(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String photo() throws Exception {
        // Writes a small file named site.jpg into the cache directory; that name is what the
        // multipart filename check expects.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return file.getAbsolutePath();
    }

    private void upload(String path) throws Exception {
        // The batch here holds a single path, so one success or one failure is expected.
        new PhotoUploader().upload(Collections.singletonList(path), new PhotoUploader.UploadCallback() {
            @Override
            public void onFailure() {
                outcome.add("failure");
            }

            @Override
            public void onSuccess(PhotoUploader.UploadResult result) {
                outcome.add("success " + result.getUrls());
            }
        });
        // The upload runs off the main thread; this waits until the callback has fired.
        assertTrue(ScreensSupport.runUntil(() -> !outcome.isEmpty()));
    }

    @Test
    public void uploadSendsThePhotoAndReportsItsUrl() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":2000,\"message\":\"ok\",\"data\":{\"url\":\"https://img.example/site.jpg\"}}"));

        upload(photo());

        // One success entry holds the URL list, so the list's toString wraps the URL in two pairs
        // of brackets.
        assertEquals("[success [https://img.example/site.jpg]]", outcome.toString());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/foreman/picture/upload", request.getPath());
        String body = request.getBody().readUtf8();
        // The body is read as text, so the multipart part headers can be matched directly.
        assertTrue(body, body.contains("name=\"appService\""));
        assertTrue(body, body.contains("name=\"file\"; filename=\"site.jpg\""));
    }

    @Test
    public void aRefusedUploadFailsTheBatch() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":5001,\"message\":\"too big\"}"));

        upload(photo());

        // The HTTP status is 200, but code 5001 is not the success code, so the batch reports
        // failure.
        assertEquals("[failure]", outcome.toString());
    }
}
