/*
 * Tests the Excel view on a binary .xls written with JXL into the cache directory. An
 * ExcelPresenter bound to an ExcelView loads the file, and the test waits for the listener's
 * loadFinish. It then checks the tabs and reads each sheet's generated HTML from the file the
 * WebView last loaded, first for the opening sheet and again after clicking the second tab.
 */
package com.cydetec.decorationworkflow.file.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decorationworkflow.ScreensSupport;
import com.cydetec.decorationworkflow.file.pdf.PdfLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** A binary .xls workbook in the Excel view: one tab per sheet, each tab shows its own sheet. */
@RunWith(RobolectricTestRunner.class)
public class XlsWorkbookTest {

    @Test
    public void xlsIsShownSheetBySheet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File xls = new File(activity.getCacheDir(), "plan.xls");
        // JXL cells are given as column then row. The first sheet gets text at A1 and the number 3
        // at B1, and the second sheet gets text at A2.
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet progress = book.createSheet("进度", 0);
        progress.addCell(new Label(0, 0, "水电"));
        progress.addCell(new Number(1, 0, 3));
        book.createSheet("备注", 1).addCell(new Label(0, 1, "周五验收"));
        // write and then close must both finish before the file is complete on disk and can be
        // loaded.
        book.write();
        book.close();

        ExcelView view = new ExcelView(activity);
        ExcelPresenter presenter = new ExcelPresenter();
        // The view is attached before loading, so the tabs and pages go into it.
        presenter.setExcelView(view);
        AtomicBoolean finished = new AtomicBoolean();
        presenter.setLoadListener(new PdfLoadListener() {
            @Override
            public void loadFinish() {
                finished.set(true);
            }

            @Override
            public void onLoadError() {
            }
        });
        presenter.loadFile(xls.getAbsolutePath());

        // Only loadFinish sets the flag, and onLoadError does nothing, so a failed load shows up
        // as runUntil returning false.
        assertTrue(ScreensSupport.runUntil(finished::get));
        LinearLayout tabs = view.findViewById(ScreensSupport.id("sheetlayout"));
        assertEquals(2, tabs.getChildCount());
        assertEquals("进度", ((TextView) tabs.getChildAt(0)).getText().toString());
        WebView page = view.findViewById(ScreensSupport.id("webview"));
        assertTrue(html(page).contains("<td>水电</td><td>3</td>"));

        tabs.getChildAt(1).performClick();
        // The page for a tab is named after the file plus the sheet number, so the second tab
        // loads plan.xls_sheet2.html.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("plan.xls_sheet2.html"));
        assertTrue(html(page).contains("<tr><td>周五验收</td></tr>"));
    }

    private static String html(WebView page) throws Exception {
        return new String(Files.readAllBytes(Paths.get(shadowOf(page).getLastLoadedUrl().substring("file://".length()))),
                StandardCharsets.UTF_8);
    }
}
