/*
 * Opens a PDF file path in a PDFView and passes the outcome to a PdfLoadListener. Call setPdfView
 * and setLoadListener before loadFile, because loading uses the view and both callbacks call the
 * listener. The cache helpers return a directory from CachePathUtils and a file name derived from
 * the source path.
 */
package com.cydetec.decorationworkflow.file.pdf;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.cydetec.decoration.workflow.base.utils.CachePathUtils;
import com.cydetec.decoration.workflow.base.utils.Md5Utils;
import com.cydetec.decorationworkflow.MyApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 使用pdfview加载pdf文档
 */
public class PdfFileLoader implements PdfFileHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    PDFView pdfView;
    PdfLoadListener loadListener;

    public void setPdfView(PDFView pdfView){
        this.pdfView = pdfView;
    }

    @Override
    public void loadFile(String file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 8380, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        //打开文件
        File f = new File(file);
        Context context = MyApplication.getApplication();
        Uri uri;
        // From API 24 (N), a FileProvider content URI is used; its authority, the package name
        // plus ".fileProvider", must match the provider declared in the manifest, and
        // getUriForFile throws IllegalArgumentException for files outside its configured paths.
        // Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", f);
        } else {
            uri = Uri.fromFile(f);
        }

        // Annotations are rendered along with the page content, and load() starts the open with
        // both callbacks attached.
        pdfView.fromUri(uri)
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int i) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8384, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The page count i is not passed on, so the listener only learns that
                        // loading finished.
                        loadListener.loadFinish();
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 8385, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The Throwable is dropped, so listeners receive no cause for the failure.
                        loadListener.onLoadError();
                    }
                })
                .load();
    }

    @Override
    public void setLoadListener(PdfLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public String toCacheFileName(String path) {
        // When a patch supports this call, it supplies the name in result.result instead of the
        // computed one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 8382, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The name is Md5Utils.md5 of the full path with ".pdf" appended, so it depends only on
        // the path string.
        return Md5Utils.md5(path)+".pdf";
    }

    @Override
    public String getCacheDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8383, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Delegates to CachePathUtils unless a patch returns its own directory.
        return CachePathUtils.getPdfCacheDir();
    }
}
