/*
 * Shows a spreadsheet in an embedded WebView, with a row of clickable sheet tabs in the inflated
 * layout. Each constructor runs init, which inflates the layout and configures the WebView. load
 * shows one URL, and setSheets adds one TextView tab per sheet through addSheetTab, then colours
 * the first tab as selected. Clicking a tab loads that sheet's url into the same WebView and
 * recolours the tabs so only the clicked one uses the selected colour. Every click casts each
 * child of the tab container to TextView, so that container should hold only TextViews.
 */
package com.cydetec.decorationworkflow.file.excel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * excel查看组件
 */
public class ExcelView extends LinearLayout {
    /**
     * Robust hot-fix redirect: each method first asks PatchProxy and returns at once when an
     * installed patch reports the call as supported, skipping the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //界面
    WebView webView;
    LinearLayout sheetLayout;

    public ExcelView(Context context) {
        super(context);
        init();
    }

    public ExcelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExcelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化界面，webview
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below find the WebView and the tab container.
        LayoutInflater.from(getContext()).inflate(R.layout.excel_layout,this);
        webView = findViewById(R.id.webview);
        sheetLayout = findViewById(R.id.sheetlayout);
        WebSettings webSettings = webView.getSettings();
        // File URLs may be opened, but a page loaded from a file URL may not read other file URLs
        // or any other origin; JavaScript and DOM storage are enabled so the loaded pages' scripts
        // can run.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * 装载文档
     * @param uri
     */
    public void load(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 8376, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The uri is passed unchanged, and init must have run first so that webView is set.
        webView.loadUrl(uri);
    }

    /**
     * 设置列表
     */
    public void setSheets(List<ExcelParser.SheetInfo> sheets) {
        if (PatchProxy.proxy(new Object[]{sheets}, this, changeQuickRedirect, false, 8377, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list leaves the tab row untouched.
        if (sheets == null || sheets.size() <= 0)
            return;

        // Tabs are appended in list order, and the child at index 0 is then coloured as selected;
        // for sheets A, B, C this gives tabs A, B, C with A highlighted. Nothing is loaded here,
        // so call load separately for the first sheet.
        for (ExcelParser.SheetInfo sheetInfo : sheets) {
            addSheetTab(sheetInfo);
        }
        //默认选中
        if (sheetLayout.getChildAt(0) != null) {
            ((TextView) sheetLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.sheet_selected));
        }
    }

    /**
     * 添加标签页
     * @param sheetInfo
     */
    public void addSheetTab(final ExcelParser.SheetInfo sheetInfo) {
        if (PatchProxy.proxy(new Object[]{sheetInfo}, this, changeQuickRedirect, false, 8378, new Class[]{ExcelParser.SheetInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Text size 20 is in scaled pixels; the padding is raw pixels: 5 left and right, 10 top
        // and bottom.
        TextView textView = new TextView(getContext());
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.sheet_unselected));
        textView.setText(sheetInfo.sheetName);
        textView.setPadding(5, 10, 5, 10);
        // sheetInfo is final and captured here, so each tab keeps its own url.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the listener, this refers to the anonymous OnClickListener, and
                // changeQuickRedirect is the outer class's static field.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8379, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                //跳转浏览
                webView.loadUrl(sheetInfo.url);
                //设置字体颜色
                for (int i = 0; i < sheetLayout.getChildCount(); i++) {
                    // Every child is cast to TextView, so adding any other view type to
                    // sheetLayout would throw ClassCastException when a tab is clicked.
                    TextView tab = (TextView) sheetLayout.getChildAt(i);
                    // The comparison is by identity with the clicked view, so only that tab gets
                    // the selected colour and all the others get the unselected one.
                    if (sheetLayout.getChildAt(i) == v) {
                        tab.setTextColor(getResources().getColor(R.color.sheet_selected));
                    } else {
                        tab.setTextColor(getResources().getColor(R.color.sheet_unselected));
                    }
                }
            }
        });
        sheetLayout.addView(textView);
    }
}
