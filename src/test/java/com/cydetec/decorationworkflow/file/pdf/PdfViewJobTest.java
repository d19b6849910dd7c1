/*
 * Robolectric tests open FileBrowseActivity on a PDF URL served by MockWebServer and check the
 * file that reaches the PDF view. serve prepares the app, binds the download service, resets
 * FileProvider's roots and starts the server with the test's dispatcher. Each test then builds the
 * activity and waits with runUntil until the PDF view has a Uri. tearDown unbinds and resets the
 * same shared state so the next test starts clean. twoPages builds a small valid PDF whose
 * cross-reference offsets are computed from the bytes written.
 */
package com.cydetec.decorationworkflow.file.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cydetec.decoration.workflow.base.utils.CachePathUtils;
import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.file.FileBrowseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * FileBrowseActivity with a .pdf URL: FileBrowserManager downloads it with FileDownloader into the
 * PDF cache, and PdfFileLoader hands that copy to the PDF view through the app's FileProvider.
 * (Drawing the pages needs the platform's PdfRenderer, which the Robolectric host does not run.)
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewJobTest {
    /**
     * Not started here; serve starts it after the dispatcher is set.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        PhotosSupport.logout();
        // each test is a fresh process: the downloader's binding to this test's service ends here
        FileDownloader.getImpl().unBindService();
        // Cleared again in tearDown so no FileProvider roots from this test's folders remain for
        // the next one.
        clearFileProviderRoots();
        server.shutdown();
    }

    private static void clearFileProviderRoots() {
        // FileProvider keeps its path roots in a static map read by reflection from the field
        // sCache. Emptying it makes the next getUriForFile build the roots from the current app's
        // folders.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The app with its download service, FileProvider roots of this test's folders, and the server answering. */
    private Application serve(Dispatcher dispatcher) throws Exception {
        Application app = PhotosSupport.init();
        PhotosSupport.bindDownloadService(app);
        // and FileProvider's roots are this test's folders, not those a former test's app had
        clearFileProviderRoots();
        server.setDispatcher(dispatcher);
        server.start();
        return app;
    }

    @Test
    public void pdfIsDownloadedAndHandedToTheView() throws Exception {
        final byte[] document = twoPages();
        // Every request gets the same PDF bytes, whatever its path.
        Application app = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/pdf").setBody(new Buffer().write(document));
            }
        });

        Intent open = new Intent(app, FileBrowseActivity.class).putExtra("title_bar_name", "户型图")
                .putExtra("url", server.url("/files/plan.pdf").toString());
        FileBrowseActivity screen = Robolectric.buildActivity(FileBrowseActivity.class, open).setup().get();

        PDFView pdf = screen.findViewById(ScreensSupport.id("pdfview"));
        // The Uri is set once the download finished and the loader passed the file on, so its
        // presence means the whole path ran.
        assertTrue(ScreensSupport.runUntil(() -> pdf.getUri() != null));
        assertEquals("/files/plan.pdf", server.takeRequest().getPath());
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(View.GONE, screen.findViewById(ScreensSupport.id("excelview")).getVisibility());
        // The view gets the downloaded copy in the PDF cache through the app's FileProvider.
        File[] cached = new File(CachePathUtils.getPdfCacheDir()).listFiles();
        // Exactly one file in the PDF cache: the download went there, and the folder held nothing
        // else.
        assertEquals(1, cached.length);
        assertArrayEquals(document, Files.readAllBytes(cached[0].toPath()));
        // Built with the same authority string, so equality shows the view got the cached copy
        // through FileProvider and not the server URL.
        assertEquals(FileProvider.getUriForFile(app, "com.cydetec.decorationworkflow.fileProvider", cached[0]), pdf.getUri());
    }

    @Test
    public void aSecondFileReplacesOneStillDownloading() throws Exception {
        final byte[] document = twoPages();
        Application app = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = new MockResponse().setHeader("Content-Type", "application/pdf").setBody(new Buffer().write(document));
                // Only a.pdf's body is held back 2 seconds, so b's download finishes first even
                // though it starts later.
                return request.getPath().equals("/files/a.pdf") ? response.setBodyDelay(2, TimeUnit.SECONDS) : response;
            }
        });
        String a = server.url("/files/a.pdf").toString();
        String b = server.url("/files/b.pdf").toString();

        ActivityController<FileBrowseActivity> controller = Robolectric.buildActivity(FileBrowseActivity.class,
                new Intent(app, FileBrowseActivity.class).putExtra("title_bar_name", "A").putExtra("url", a)).setup();
        // Waits until a's request is in flight, so the new intent really arrives while a is still
        // downloading.
        assertTrue(ScreensSupport.runUntil(() -> server.getRequestCount() > 0));
        controller.newIntent(new Intent(app, FileBrowseActivity.class).putExtra("title_bar_name", "B").putExtra("url", b));

        // The expected Uri is derived from the loader's own cache folder and its name for b's URL,
        // rather than from a file the test finds on disk.
        PdfFileLoader loader = new PdfFileLoader();
        Uri shownB = FileProvider.getUriForFile(app, "com.cydetec.decorationworkflow.fileProvider",
                new File(loader.getCacheDir(), loader.toCacheFileName(b)));
        PDFView pdf = controller.get().findViewById(ScreensSupport.id("pdfview"));
        assertTrue(ScreensSupport.runUntil(() -> shownB.equals(pdf.getUri())));
        // a's answer comes in after its delay; the view keeps b
        Thread.sleep(3000);
        ScreensSupport.run(1000);
        assertEquals(shownB, pdf.getUri());
    }

    @Test
    public void aFileThePdfViewCannotOpenShowsTheRetryView() throws Exception {
        Application app = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is plain text labelled as a PDF, so the download succeeds but the view
                // cannot open the file.
                return new MockResponse().setHeader("Content-Type", "application/pdf").setBody("not a pdf");
            }
        });

        Intent open = new Intent(app, FileBrowseActivity.class).putExtra("title_bar_name", "户型图")
                .putExtra("url", server.url("/files/broken.pdf").toString());
        FileBrowseActivity screen = Robolectric.buildActivity(FileBrowseActivity.class, open).setup().get();
        // Checked right after setup, while the download is still pending.
        assertTrue(screen.mProgressBar.isShowing());

        PDFView pdf = screen.findViewById(ScreensSupport.id("pdfview"));
        // The view receives a Uri even for the broken file; the failure comes only when it tries
        // to open it.
        assertTrue(ScreensSupport.runUntil(() -> pdf.getUri() != null));
        assertFalse(screen.mProgressBar.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(ScreensSupport.id("llEmpty")).getVisibility());
    }

    /** A two-page PDF with empty pages. */
    private static byte[] twoPages() {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One subsection starting at object 0 with one entry per object plus the free entry 0; for
        // four objects the header reads "0 5".
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry records the byte offset where object i+1 starts, as 10 digits followed by
            // the fixed 10-character suffix, so every entry is 20 bytes. The first object follows
            // the 9-byte header "%PDF-1.4\n", so its entry starts "0000000009".
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        // The offset of the "xref" keyword, which startxref must point at.
        int start = out.size();
        // /Size counts the xref entries (5), and /Root names object 1, the catalog, which links
        // the pages object 2 to pages 3 and 4.
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // All of the text is ASCII, so one character is one byte, and out.size() stays a valid
        // byte offset for the xref.
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }
}
