/*
 * Implements the PdfFileHandler contract for Excel files. It names cached downloads, parses them
 * on a background thread, and updates an ExcelView on the main thread. loadFile runs ExcelParser
 * into an "html" folder under the Excel cache dir, then posts either showSheets or the listener's
 * error callback to the main looper. setExcelView has to come before a load finishes, because
 * showSheets uses the view directly.
 */
package com.cydetec.decorationworkflow.file.excel;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.decoration.workflow.base.utils.CachePathUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.Md5Utils;
import com.cydetec.decorationworkflow.file.pdf.PdfFileHandler;
import com.cydetec.decorationworkflow.file.pdf.PdfLoadListener;

import java.io.File;
import java.util.List;

/**
 * Shows a downloaded Excel workbook in an {@link ExcelView}: the sheets are turned into HTML pages
 * (ExcelParser) off the main thread, then the view gets one tab per sheet and shows the first.
 */
public class ExcelPresenter implements PdfFileHandler {

    private ExcelView excelView;
    private PdfLoadListener loadListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setExcelView(ExcelView excelView) {
        this.excelView = excelView;
    }

    @Override
    public void setLoadListener(PdfLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** The same URL always maps to the same name; the ending (.xls/.xlsx) is kept. */
    @Override
    public String toCacheFileName(String path) {
        // A path ending in "xlsx" keeps .xlsx; any other path, or null, gets .xls. The ending
        // doesn't decide the parse, because ExcelParser picks the format from the content.
        String ending = path != null && path.endsWith("xlsx") ? ".xlsx" : ".xls";
        return Md5Utils.md5(path) + ending;
    }

    @Override
    public void loadFile(final String file) {
        // Each call starts its own thread with no cancellation, so two loads in quick succession
        // can finish in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File workbook = new File(file);
                    final List<ExcelParser.SheetInfo> sheets = ExcelParser.parse(workbook,
                            new File(getCacheDir(), "html"));
                    // Posting to the main handler means the view and the listener are only ever
                    // touched on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSheets(sheets);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.error("ExcelPresenter", "cannot read " + file + ": " + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadListener != null) {
                                loadListener.onLoadError();
                            }
                        }
                    });
                }
            }
        }, "excel-parser").start();
    }

    private void showSheets(List<ExcelParser.SheetInfo> sheets) {
        // A workbook that yields no sheets is reported as a load error instead of an empty view.
        if (sheets.isEmpty()) {
            if (loadListener != null) {
                loadListener.onLoadError();
            }
            return;
        }
        // The view receives every sheet, but only the first sheet's page is loaded here.
        excelView.setSheets(sheets);
        excelView.load(sheets.get(0).url);
        if (loadListener != null) {
            loadListener.loadFinish();
        }
    }

    @Override
    public String getCacheDir() {
        return CachePathUtils.getExcelCacheDir();
    }
}
