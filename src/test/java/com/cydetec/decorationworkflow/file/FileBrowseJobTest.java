/*
 * Opens the file-browser route for a .xlsx served by a local server. A plain host activity
 * navigates, and the started FileBrowseActivity is built from the recorded intent. It downloads
 * through FileDownloader, bound beforehand to a service, and turns each sheet into a tab and a
 * generated HTML page. The test waits for the tabs, then checks the request, the first tab's name
 * and the HTML loaded into the WebView. tearDown logs out, unbinds the downloader and stops the
 * server.
 */
package com.cydetec.decorationworkflow.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decorationworkflow.PhotosSupport;
import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.router2.Router;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The developer page's route decorate/file/browser (from AppRouteTableHelper) with an Excel file:
 * the screen downloads it with FileDownloader, turns its sheets into pages and shows the first,
 * with one tab per sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowseJobTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Undoes the login state that PhotosSupport.init set up.
        PhotosSupport.logout();
        // each test is a fresh process: the downloader's binding to this test's service ends here
        FileDownloader.getImpl().unBindService();
        server.shutdown();
    }

    @Test
    public void excelIsDownloadedAndShown() throws Exception {
        Application app = PhotosSupport.init();
        // The downloader is bound to its service before any download is started.
        PhotosSupport.bindDownloadService(app);
        final byte[] workbook = workbook();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path gets the same binary workbook. Buffer carries the bytes unchanged as
                // the body.
                return new MockResponse().setBody(new Buffer().write(workbook));
            }
        });
        String url = server.url("/files/plan.xlsx").toString();

        // A bare Activity serves as the host, so the route's startActivity is recorded on its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("beikejinggong://decorate/file/browser").with("title_bar_name", "计划").with("url", url).navigate(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FileBrowseActivity.class.getName(), ScreensSupport.className(open));
        FileBrowseActivity screen = Robolectric.buildActivity(FileBrowseActivity.class, open).setup().get();

        LinearLayout tabs = screen.findViewById(ScreensSupport.id("sheetlayout"));
        // Two tabs, because the workbook has two sheets.
        assertTrue(ScreensSupport.runUntil(() -> tabs.getChildCount() == 2));
        // The downloader must have asked for exactly the URL passed on the route.
        assertEquals("/files/plan.xlsx", server.takeRequest().getPath());
        assertEquals("进度", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(ScreensSupport.id("excelview")).getVisibility());
        WebView page = screen.findViewById(ScreensSupport.id("webview"));
        String shown = shadowOf(page).getLastLoadedUrl();
        // The URL is the failure message, so a wrong page name shows in the report.
        assertTrue(shown, shown.startsWith("file://") && shown.endsWith("_sheet1.html"));
        String html = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(shown.substring(7))), StandardCharsets.UTF_8);
        // A1 shows the shared string at index 0 and B1 the number 3, in that cell order.
        assertTrue(html, html.contains("<td>水电</td><td>3</td>"));
    }

    /** A two-sheet .xlsx: "进度" with a text and a number cell, and an empty "备注". */
    private static byte[] workbook() throws Exception {
        // The workbook is built in memory as a zip of XML parts.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The workbook lists two sheets whose r:id values the relationships part maps to
            // worksheet files.
            put(zip, "xl/workbook.xml", "<workbook xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets>"
                    + "<sheet name=\"进度\" sheetId=\"1\" r:id=\"rId1\"/><sheet name=\"备注\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>");
            put(zip, "xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/>"
                    + "<Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/></Relationships>");
            put(zip, "xl/sharedStrings.xml", "<sst><si><t>水电</t></si></sst>");
            // A1 has t="s", so its value 0 is an index into sharedStrings. B1 has no type, so 3 is
            // read as a number.
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c>"
                    + "<c r=\"B1\"><v>3</v></c></row></sheetData></worksheet>");
            // An empty sheetData gives the second sheet no rows.
            put(zip, "xl/worksheets/sheet2.xml", "<worksheet><sheetData/></worksheet>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        // Each part is one zip entry and is closed before the next is opened.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
