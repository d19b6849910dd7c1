/*
 * Starts the system package installer for an APK file at a given path. On Android 8.0 and later,
 * install first checks whether this app may request package installs. If it may, launchInstaller
 * sends an ACTION_VIEW intent for the file; if not, showUnknownSourcesDialog offers to open this
 * app's unknown-sources settings screen. The dialog field keeps that prompt so repeated calls
 * never stack copies. Below 8.0 the installer is started directly.
 */
package com.cydetec.decorationworkflow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.dialog.base.Dismissable;
import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.cydetec.decorationworkflow.dialog.core.DialogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ApkInstaller {
    /**
     * Every method first passes its arguments to PatchProxy with this field. When PatchProxy
     * reports the call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The settings prompt last opened by showUnknownSourcesDialog. It is checked so only one
     * prompt shows at a time, and its own button listeners dismiss it.
     */
    private DialogManager dialog;

    public ApkInstaller() {
    }

    public void install(final Activity activity, String apkPath) {
        // A null activity or an empty path ends the call silently, with no feedback to the user.
        if (PatchProxy.proxy(new Object[]{activity, apkPath}, this, changeQuickRedirect, false, 8813, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When canRequestPackageInstalls is false, the user is sent to settings instead of the
            // installer. Nothing here retries afterwards, so install must be called again once the
            // permission is granted.
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                launchInstaller(activity, apkPath);
            } else {
                showUnknownSourcesDialog(activity);
            }
        } else {
            launchInstaller(activity, apkPath);
        }
    }

    /**
     * 引导用户开启允许未知来源安装包的入口
     */
    private void showUnknownSourcesDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8814, new Class[]{Activity.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        // Returning while the prompt is visible keeps repeated install attempts from opening
        // several dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = UpdateDialogFactory.showUpdateDialog(activity, ResourceUtils.getString(R.string.lib_update_install_title), ResourceUtils.getString(R.string.lib_update_install_msg),
                ResourceUtils.getString(R.string.lib_update_jump), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(View view, Dismissable dismissable) {
                        if (PatchProxy.proxy(new Object[]{view, dismissable}, this, changeQuickRedirect, false, 8816, new Class[]{View.class, Dismissable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                        // The "package:" URI opens the settings screen directly at this
                        // application's own toggle, not at the full list of apps.
                        String packageStr = "package:" + MyApplication.getApplication().getPackageName();
                        Uri packageURI = Uri.parse(packageStr);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivity(intent);
                    }
                }, new DialogButtonListener() {
                    @Override
                    public void onButtonClick(View view, Dismissable dismissable) {
                        if (PatchProxy.proxy(new Object[]{view, dismissable}, this, changeQuickRedirect, false, 8817, new Class[]{View.class, Dismissable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The second listener only closes the prompt; the APK file is left in
                        // place and no install is attempted.
                        dialog.dismiss();
                    }
                });
    }

    private void launchInstaller(Context context, String apkPath) {
        if (PatchProxy.proxy(new Object[]{context, apkPath}, this, changeQuickRedirect, false, 8815, new Class[]{Context.class, String.class}, Void.TYPE).isSupported || context == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apk = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 7.0以上版本使用provider访问方式。
            Uri contentUri = FileProvider.getUriForFile(context, MyApplication.getApplication().getPackageName() + ".fileProvider", apk);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // NEW_TASK, set only on this branch, lets the intent start from a Context that is not
            // an Activity; the 7.0+ branch does not set it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
