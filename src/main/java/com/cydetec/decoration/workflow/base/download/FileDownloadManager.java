/*
 * Downloads a file from a URL into the PDF cache directory, shows a loading dialog while it runs,
 * and then hands the finished file to ShareHelper.sharePdf. downloadFile names the file from the
 * name given to setFileName, or from an MD5 of the URL, and deletes older copies. It then starts a
 * FileDownloader task whose listener dismisses the dialog and either shares the file or shows a
 * failure toast. Only the latest task is kept in downloadTask, and a name set once applies to
 * every later download on the same instance.
 */
package com.cydetec.decoration.workflow.base.download;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decoration.workflow.base.utils.CacheDirUtils;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.Md5Utils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decoration.workflow.base.utils.storage.FileCleaner;
import com.cydetec.decoration.workflow.base.widget.LoadingDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * description: 文件下载管理类
 */
public class FileDownloadManager {
    /**
     * Robust hot-patch hook: when a patch is loaded here, each PatchProxy.proxy call below can
     * report isSupported, and the patch then runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Activity both builds the dialog and receives the share, so one instance serves a single
     * Activity.
     */
    private Activity mContext;
    private LoadingDialog mProgressBar;
    private BaseDownloadTask downloadTask;
    // 下载时文件的命名，若不传默认以url的md5命名
    private String mFileName;

    public FileDownloadManager(Activity context) {
        mContext = context;
        mProgressBar = new LoadingDialog(mContext);
    }

    /**
     * Pass the name without an extension, because downloadFile appends ".pdf"; null or empty falls
     * back to the URL hash.
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void downloadFile(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6482, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        showLoading();
        // A running earlier task is paused before downloadTask is overwritten, so only the newest
        // task keeps transferring.
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.pause();
        }
        String fileName;
        // With no name set, Md5Utils.md5(url) names the file, so the same URL always maps to the
        // same local path and overwrites it.
        if (TextUtils.isEmpty(mFileName)) {
            fileName = generateFileName(url);
        } else {
            fileName = mFileName;
        }
        //文件本地保存路径
        final String localPath = getDownloadDir() + File.separator + fileName + ".pdf";
        //强制文件下载，先删除原文件
        FileCleaner.getInstance().deletePath(localPath);
        // Files of the same name in these two fixed external-storage folders are deleted as well,
        // so no older copy under this name stays there.
        final String affair50 = "/storage/emulated/0/tencent/MicroMsg/Download/" + fileName + ".pdf";
        final String affair60 = "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download/" + fileName + ".pdf";
        FileCleaner.getInstance().deletePath(affair50);
        FileCleaner.getInstance().deletePath(affair60);

        // The library is set up with the application context on every call, before getImpl is
        // used.
        FileDownloader.setup(AppHolder.getContext());
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(localPath)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // On success the dialog is closed first and then the downloaded path is
                        // shared.
                        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 6488, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dismissLoading();
                        openFile(localPath);
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        // On failure the user only sees a toast; the dialog is closed and no retry
                        // is made.
                        if (PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 6489, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dismissLoading();
                        ToastUtils.toast("文件下载失败！");
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }
                });
        downloadTask.start();
    }

    private void openFile(String localPath) {
        if (PatchProxy.proxy(new Object[]{localPath}, this, changeQuickRedirect, false, 6483, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.error("FileDownloadManager", "localPath = " + localPath);
        // The path is logged on the error channel only to be visible, then passed with the
        // Activity to the share helper.
        ShareHelper.sharePdf(mContext, localPath);
    }

    /**
     * Public so callers can work out the default name a URL will get, without the ".pdf" suffix.
     */
    public String generateFileName(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6484, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return Md5Utils.md5(url);
    }

    public String getDownloadDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6485, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return CacheDirUtils.getPdfCacheDir();
    }

    /**
     * Exceptions from dismiss, for example once the Activity has finished, are printed and
     * swallowed so that a download callback never crashes.
     */
    private void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (mProgressBar != null) {
                mProgressBar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show failures are swallowed for the same reason as in dismissLoading.
     */
    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (mProgressBar != null) {
                mProgressBar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
