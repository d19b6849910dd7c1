/*
 * Downloads an update APK to one fixed file in the app's private files directory, then hands it to
 * ApkInstaller. startUpdate first requests the storage permission; whether that is granted or
 * denied, the flow reaches downloadApk. downloadApk deletes the old file, shows a progress dialog
 * and starts a FileDownloader task. The task's listener moves the bar, and on completion reveals
 * the install button and installs automatically. The downloaded flag, the task and the dialog are
 * shared between the listener callbacks and the dialog buttons. Call setCancelable before
 * startUpdate, because the dialog and the button layout read mCancelable.
 */
package com.cydetec.decorationworkflow.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.dialog.base.Dismissable;
import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.cydetec.decorationworkflow.dialog.content.ProgressDialog;
import com.cydetec.decorationworkflow.dialog.core.DialogManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.homelink.ljpermission.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 版本升级工具管理，采用文件下载器下载apk。
 */
public class UpdateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolves to "<filesDir>/Download". It is computed once when the class loads, so
     * MyApplication.getApplication must already return the application by then.
     */
    private static final String downloadDir = MyApplication.getApplication().getFilesDir().getAbsolutePath() + "/"
            + Environment.DIRECTORY_DOWNLOADS;
    /**
     * Every download writes to this one path; deleteOldApk removes the previous file before a new
     * task starts.
     */
    public static final String apkPath = downloadDir + File.separator + "beikejinggong.apk";

    private ApkInstaller installer = new ApkInstaller();

    private DialogManager dialog;
    /**
     * Set false when a download starts and true only in completed. The install button reads it,
     * with the file's existence, under the class lock, so that button installs only after
     * completed has run.
     */
    private volatile boolean downloaded;

    /**
     * The current download task. downloadApk checks it, so a call made while it is running starts
     * nothing new.
     */
    private BaseDownloadTask downloadTask;
    /**
     * False means a forced update. In that mode the cancel button shows a toast instead of
     * pausing, and the flag is also passed to the dialog's setCancelable.
     */
    private boolean mCancelable;

    public UpdateManager() {
    }

    public void startUpdate(final Activity activity, final String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 8799, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        requestStoragePermission(activity, url);
    }

    // 6.0以上系统且目标版本不低于6.0时，运行时申请写存储权限。
    private void requestStoragePermission(final Activity activity, final String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 8800, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        List<String> permissions = new ArrayList<>();

        // The runtime request is made only when the device and the app's targetSdkVersion are both
        // 6.0 or higher and the permission is not yet held. Otherwise the list stays empty and the
        // download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                && !PermissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissions.size() == 0) {
            startDownload(activity, url);
        } else {
            PermissionHelper.with(activity).permissions(permissions).callback(new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> grantedPermissions,
                                               List<String> deniedPermissions) {
                    if (PatchProxy.proxy(new Object[]{grantedPermissions, deniedPermissions}, this, changeQuickRedirect, false, 8808, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null or empty denied list counts as granted. Either way the download still
                    // starts, through one of the two branches.
                    boolean denied = deniedPermissions != null && deniedPermissions.size() != 0;
                    if (denied) {
                        onStoragePermissionDenied(activity, url);
                    } else {
                        startDownload(activity, url);
                    }
                }
            }).begin();
        }
    }

    // 权限被拒绝时仍下载，apk保存在应用私有目录，无需该权限
    private void onStoragePermissionDenied(Activity activity, String url) {
        startDownload(activity, url);
    }

    private void startDownload(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 8801, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        downloadApk(activity, url);
    }

    private void downloadApk(final Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, this, changeQuickRedirect, false, 8802, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A new download starts only when no task exists or the last one is no longer running. A
        // call during an active download leaves the current task and dialog untouched.
        if (downloadTask == null || !downloadTask.isRunning()) {
            deleteOldApk();
            showUpdateDialog(activity);

            // The flag is reset under the same lock the install button uses, so a file from an
            // earlier download cannot be installed through the new dialog.
            synchronized (UpdateManager.class) {
                downloaded = false;
            }

            // 采用文件下载器下载apk
            FileDownloader.setup(MyApplication.getApplication());
            // The task writes straight to apkPath, and the listener below drives the dialog
            // created just above.
            downloadTask = FileDownloader.getImpl().create(url).setPath(apkPath).setListener(new FileDownloadListener() {

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    if (PatchProxy.proxy(new Object[]{task, new Integer(soFarBytes), new Integer(totalBytes)}, this, changeQuickRedirect, false, 8809, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Float math avoids integer division. For example, 3,000,000 of 12,000,000
                    // bytes gives 0.25 × 100 = 25, where int division would stay at 0 until the
                    // end.
                    int progress = (int) (soFarBytes * 1.0f / totalBytes * 100f);
                    updateProgress(progress);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 8810, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is set before the install button becomes visible, so pressing that
                    // button can never find it false after completion.
                    synchronized (UpdateManager.class) {
                        downloaded = true;
                    }
                    updateProgress(100);
                    showInstallButtons();
                    // The install starts without a tap. The revealed install button lets the user
                    // start it again if they leave the installer or the settings prompt.
                    installer.install(activity, apkPath); // 下载完成自动安装
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // On error the user gets a toast and the progress dialog is closed; the task
                    // object is kept for downloadApk's running check.
                    ToastUtils.toast("下载失败，请重试");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            });
            downloadTask.start();
        }
    }


    private void deleteOldApk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result of delete is not checked; the old file is removed so each download writes a
        // fresh APK.
        File old = new File(apkPath);
        if (old.exists()) {
            old.delete();
        }
    }

    private void showUpdateDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8804, new Class[]{Activity.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        // While a progress dialog is showing, it is kept along with its listeners instead of being
        // replaced.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = UpdateDialogFactory.showUpdateDialogWithProgress(activity, ResourceUtils.getString(R.string.lib_update_check),
                ResourceUtils.getString(R.string.lib_dialog_cancel), ResourceUtils.getString(R.string.lib_dialog_sure), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(View view, Dismissable dismissable) {
                        if (PatchProxy.proxy(new Object[]{view, dismissable}, this, changeQuickRedirect, false, 8811, new Class[]{View.class, Dismissable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // In forced mode the cancel button only shows a toast. Otherwise the task
                        // is paused rather than deleted, and the dialog closes.
                        if (mCancelable) {
                            if (downloadTask != null) {
                                downloadTask.pause();
                            }
                            dialog.dismiss();
                        } else {
                            ToastUtils.toast("强制升级中，不支持取消！");
                        }
                    }
                }, new DialogButtonListener() {
                    @Override
                    public void onButtonClick(View view, Dismissable dismissable) {
                        if (PatchProxy.proxy(new Object[]{view, dismissable}, this, changeQuickRedirect, false, 8812, new Class[]{View.class, Dismissable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        synchronized (UpdateManager.class) {
                            // Before completed has set the flag, pressing this button does
                            // nothing.
                            if (downloaded && new File(apkPath).exists()) {
                                installer.install(activity, apkPath);
                            }
                        }
                    }
                });
        // Cancelability follows the mode, so a forced update's dialog gets setCancelable(false).
        dialog.setCancelable(mCancelable);
    }

    private void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 8805, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Progress updates are dropped once the dialog is no longer showing, for example after it
        // was cancelled.
        if (dialog != null && dialog.isShowing()) {
            ((ProgressDialog) dialog.getDelegate()).setProgress(progress);
        }
    }

    private void showInstallButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This relies on dialog still being the ProgressDialog manager created by showUpdateDialog
        // for this download. The right button's label is replaced with the install text.
        ProgressDialog progressDialog = (ProgressDialog) dialog.getDelegate();
        progressDialog.getRightButton().setText(ResourceUtils.getString(R.string.lib_update_install));
        progressDialog.getButtonLayout().setVisibility(View.VISIBLE);
        progressDialog.getRightButton().setVisibility(View.VISIBLE);
        // In a non-forced update the left button and the divider are shown too; in a forced update
        // they are hidden, so only the install button remains.
        if (mCancelable) {
            progressDialog.getBottomDivider().setVisibility(View.VISIBLE);
            progressDialog.getLeftButton().setVisibility(View.VISIBLE);
        } else {
            progressDialog.getBottomDivider().setVisibility(View.GONE);
            progressDialog.getLeftButton().setVisibility(View.GONE);
        }
    }

    /**
     * 强制升级则不能取消
     * 非强制升级可以取消
     */
    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }
}
