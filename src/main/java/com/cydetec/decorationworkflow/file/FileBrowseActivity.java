package com.cydetec.decorationworkflow.file;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.cydetec.decoration.workflow.base.activity.BaseActivity;
import com.cydetec.decoration.workflow.base.presenter.BasePresenter;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.file.excel.ExcelPresenter;
import com.cydetec.decorationworkflow.file.excel.ExcelView;
import com.cydetec.decorationworkflow.file.pdf.PdfFileLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * (excel或pdf预览)
 */

public class FileBrowseActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView tvTitle;
    private PDFView pdfView;
    private ExcelView excelView;
    private LinearLayout emptyView;

    private FileBrowserManager fileBrowserManager;

    /**
     * Type 0 means the URL ending was not recognised.
     */
    private static final int FILE_PDF = 1;//pdf
    private static final int FILE_EXCEL = 2;//excel
    /**
     * Holds FILE_PDF or FILE_EXCEL. Each intent resets it to 0, and it is set only when the
     * URL ending is recognised.
     */
    private int type;

    /**
     * initView must run before initIntent, because initIntent writes to the views it looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8341, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browse);

        initView();
        initIntent(getIntent());
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tvTitle = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.llEmpty);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8345, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        pdfView = (PDFView) findViewById(R.id.pdfview);
        excelView = (ExcelView) findViewById(R.id.excelview);
    }

    /**
     * With a reused activity instance, a new intent rebuilds the title, type and manager for the
     * new URL.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8343, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        initIntent(intent);
    }

    private void initIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8344, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // An intent without extras changes nothing, so the previous file stays on screen.
        if (intent != null && intent.getExtras() != null) {
            String title = intent.getExtras().getString("title_bar_name");
            tvTitle.setText(title);
            String url = intent.getExtras().getString("url");

            this.type = 0;
            // The old manager's running download is paused before the manager is dropped, so it
            // cannot keep working alongside the new one.
            if (fileBrowserManager != null) {
                fileBrowserManager.pauseDownload();
            }
            fileBrowserManager = null;
            if (!TextUtils.isEmpty(url)) {
                // The type depends only on how the URL ends: "xls" or "xlsx" means Excel and "pdf"
                // means PDF. Any other ending leaves the type at 0.
                if (url.endsWith("xls") || url.endsWith("xlsx")) {
                    this.type = FILE_EXCEL;
                } else if (url.endsWith("pdf")) {
                    this.type = FILE_PDF;
                }
            }

            // For type 0 no manager is built, the viewer visibility is left unchanged and no
            // download or loading dialog starts. Only the title updates.
            if (this.type == FILE_PDF) {
                PdfFileLoader pdfFileLoader = new PdfFileLoader();
                pdfFileLoader.setPdfView(pdfView);
                // Both branches give the manager the same empty view and progress dialog, so one
                // retry area serves either viewer.
                fileBrowserManager = new FileBrowserManager(pdfFileLoader, emptyView, mProgressBar);

                pdfView.setVisibility(View.VISIBLE);
                excelView.setVisibility(View.GONE);
            } else if (this.type == FILE_EXCEL) {
                ExcelPresenter excelPresenter = new ExcelPresenter();
                excelPresenter.setExcelView(excelView);
                fileBrowserManager = new FileBrowserManager(excelPresenter, emptyView, mProgressBar);

                excelView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
            }

            // The manager is null here only when the type stayed 0.
            if (fileBrowserManager != null) {
                fileBrowserManager.openFile(url);
            }
        }
    }


}
