/*
 * Downloads a remote file and hands the local copy to a PdfFileHandler for display. openFile shows
 * the loading dialog, pauses any earlier task, and downloads to the handler's cache directory. On
 * completion it passes the path to the handler, which reports back through PdfLoadListener.
 * Success hides both the dialog and the empty view. A download error or load error hides the
 * dialog and shows the empty view, and tapping the empty view calls openFile again with the
 * remembered URL.
 */
package com.cydetec.decorationworkflow.file;

import android.view.View;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.cydetec.decorationworkflow.file.pdf.PdfFileHandler;
import com.cydetec.decorationworkflow.file.pdf.PdfLoadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * (文件浏览管理类)
 */

public class FileBrowserManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The empty view acts as both the error display and the retry button.
     */
    private View emptyView;
    private PdfFileHandler fileLoader;
    private LoadingDialog mProgressBar;

    /**
     * mUrl holds the URL of the last openFile call and is reused by the retry listener.
     */
    private String mUrl;
    private boolean downloaded;

    private BaseDownloadTask downloadTask;// 下载任务

    /**
     * Setting the click listener replaces any earlier listener on the same view, so the most
     * recently built manager handles retries.
     */
    public FileBrowserManager(PdfFileHandler fileLoader, View emptyView, LoadingDialog mProgressBar) {
        this.fileLoader = fileLoader;
        this.mProgressBar = mProgressBar;
        this.emptyView = emptyView;
        this.emptyView.setOnClickListener(retryClickListener);

        // Setting this listener replaces any listener the handler already had, so only this
        // manager reacts to its load results.
        fileLoader.setLoadListener(new PdfLoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8350, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dismissLoading();
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8351, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dismissLoading();
                FileBrowserManager.this.emptyView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Downloads url into the loader's cache directory, then hands the file to the loader. A
     * download still running is paused first.
     */
    public void openFile(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8346, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The URL is stored first so that a retry after any failure uses the same address.
        mUrl = url;
        downloaded = false;
        showLoading();

        // Pausing must happen before downloadTask is reassigned. After reassignment the old task
        // can no longer be reached.
        pauseDownload();

        final String fileName = fileLoader.toCacheFileName(url);
        // The target path is the handler's cache directory joined with the file name the handler
        // derives from the URL.
        final String path = fileLoader.getCacheDir() + File.separator + fileName;
        // The downloader is set up with the application context on every open, before the task is
        // created.
        FileDownloader.setup(AppHolder.getContext());
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Pending, progress, paused and warn events are ignored. The dialog stays as
                    // it is until completed or error fires.
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 8352, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On completion the dialog stays up until the handler reports loadFinish
                        // or onLoadError.
                        downloaded = true;
                        showFile(path);
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        if (PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 8353, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A failed download shows the empty view so the user can tap it to try
                        // again.
                        downloaded = false;
                        dismissLoading();
                        FileBrowserManager.this.emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                    }
                });

        downloadTask.start();
    }

    /**
     * Pauses a download still running, so its file is never handed to the loader.
     */
    public void pauseDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a running task is paused. A null task (before the first openFile) and a finished
        // task are left alone.
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.pause();
        }
    }

    private void showFile(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 8347, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        fileLoader.loadFile(path);
    }

    private void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from the dialog is printed and swallowed, so a failing dialog never
        // interrupts the download or load flow.
        try {
            if (mProgressBar != null) {
                mProgressBar.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (mProgressBar != null) {
                mProgressBar.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A retry reruns the full openFile sequence: dialog, pause, a fresh task and a fresh download
     * to the same path.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8354, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            openFile(mUrl);
        }
    };


}
