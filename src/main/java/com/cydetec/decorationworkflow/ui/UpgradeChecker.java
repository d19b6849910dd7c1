/*
 * Asks the server whether an update applies to this device and, if one does, shows an upgrade
 * prompt that leads into UpdateManager's download. requestUpdateInfo sends the device id and a
 * fixed clientInfo value. Only a response with code 2000 and upgrade code 0 opens
 * showUpgradeDialog, using either the server's text or a caller-supplied message. A forced update
 * gets one button and an optional one gets two. The upgrade button checks the unknown-sources
 * permission on Android 8.0 and later, then either starts the download or shows a prompt pointing
 * to settings. alertDialog and dialog each stop a second copy of their own prompt from appearing.
 */
package com.cydetec.decorationworkflow.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.decoration.workflow.base.net.bean.BaseResultDataInfo;
import com.cydetec.decoration.workflow.base.net.callback.LinkCallbackAdapter;
import com.cydetec.decoration.workflow.base.net.service.APIService;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.view.CustomDialog;
import com.cydetec.decoration.workflow.base.view.DialogHelper;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.UpdateBean;
import com.cydetec.decorationworkflow.dialog.base.Dismissable;
import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.cydetec.decorationworkflow.dialog.core.DialogManager;
import com.cydetec.decorationworkflow.network.DecorationApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 版本升级检查工具类
 */

public class UpgradeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The upgrade prompt. While it is showing, a second server response opens nothing new.
     */
    private CustomDialog alertDialog;
    /**
     * The settings prompt from showInstallPermissionDialog, kept so it is shown at most once at a
     * time.
     */
    private DialogManager dialog;


    /**
     * One UpdateManager per checker, so repeated upgrade taps share its running-task check and its
     * progress dialog.
     */
    private UpdateManager updateManager = new UpdateManager();

    private DecorationApiService apiService = APIService.createService(DecorationApiService.class);

    /**
     * 使用服务端返回的升级文案进行检测
     */
    public void checkUpdate(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8818, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // 请求服务端升级信息
        requestUpdateInfo(activity, "");
    }

    public void requestUpdateInfo(final Activity activity, final String customContent) {
        if (PatchProxy.proxy(new Object[]{activity, customContent}, this, changeQuickRedirect, false, 8819, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceInfo.getDeviceID(activity));
        params.put("clientInfo", "10-2-824");
        LogUtils.e("灰度升级", "clientInfo = 10-2-824");

        // clone gives a fresh Call, so enqueue works even if checkUpdate hands back a Call that
        // was already used.
        apiService.checkUpdate(params).clone().enqueue(new LinkCallbackAdapter<BaseResultDataInfo<UpdateBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<UpdateBean> result, Response<?> response, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{result, response, throwable}, this, changeQuickRedirect, false, 8822, new Class[]{BaseResultDataInfo.class, Response.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResponse(result, response, throwable);
                // 仅在请求成功且需要升级时弹出升级提示
                if (result == null || result.getCode() != 2000) {
                    return;
                }
                // Missing data or any non-zero upgrade code also ends without a prompt.
                if (result.getData() == null || result.getData().getUpgradeCode() != 0) {
                    return;
                }

                UpdateBean info = result.getData();
                // The server text is replaced whenever customContent is non-empty. isForce and the
                // id are passed on as strings; for example, id 37 becomes "37".
                showUpgradeDialog(activity, info.getDownloadUrl(), TextUtils.isEmpty(customContent) ? info.getContent() : customContent,
                        info.getIsForce(), String.valueOf(info.getId()));
            }
        });
    }

    private void showUpgradeDialog(final Activity activity, final String url, String msg, String isForce, String vcode) {
        // An empty download URL means no prompt is ever shown, even when the server reports an
        // update.
        if (PatchProxy.proxy(new Object[]{activity, url, msg, isForce, vcode}, this, changeQuickRedirect, false, 8820, new Class[]{Activity.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported || activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Only the exact string "1" makes the update forced; null, "0" or any other value gives
        // the optional two-button prompt.
        final boolean forced = "1".equals(isForce);
        if (forced) {
            alertDialog = DialogHelper.createTitledDialog(activity, "升级提示", msg, "立即升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8823, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The permission is checked each time the button is pressed. A user who
                    // enables it in settings can return and press again, because the prompt is
                    // only dismissed when the update starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (activity.getPackageManager().canRequestPackageInstalls()) {
                            dialog.dismiss();
                            // Forced maps to not cancelable, so the download's cancel button
                            // cannot stop a forced update.
                            updateManager.setCancelable(!forced);
                            updateManager.startUpdate(activity, url);
                        } else {
                            showInstallPermissionDialog(activity);
                        }
                    } else {
                        dialog.dismiss();
                        updateManager.setCancelable(!forced);
                        updateManager.startUpdate(activity, url);
                    }
                }
            });
            // Back and outside touches cannot close it. In forced mode, starting the update is the
            // only way this prompt is dismissed.
            alertDialog.setCancelable(false);
            // Showing a dialog on a finishing activity would attach it to a window that is going
            // away, so the prompt is skipped in that case.
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
        } else {
            // In the optional prompt, the first button only dismisses it. No choice is remembered,
            // so the next check prompts again.
            alertDialog = DialogHelper.createTitledDialogWithTwoButtons(activity, "升级提示", msg,
                    "暂不升级",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8824, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    },
                    "立即升级",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8825, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (activity.getPackageManager().canRequestPackageInstalls()) {
                                    dialog.dismiss();
                                    // Here forced is false, so the download dialog allows
                                    // cancelling.
                                    updateManager.setCancelable(!forced);
                                    updateManager.startUpdate(activity, url);
                                } else {
                                    showInstallPermissionDialog(activity);
                                }
                            } else {
                                dialog.dismiss();
                                updateManager.setCancelable(!forced);
                                updateManager.startUpdate(activity, url);
                            }
                        }
                    });
            // Even the optional prompt ignores back and outside taps; the user must press one of
            // its two buttons.
            alertDialog.setCancelable(false);
            if (!activity.isFinishing()) {
                alertDialog.show();
            }
        }
    }


    private void showInstallPermissionDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8821, new Class[]{Activity.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        // When the settings prompt is already visible, another tap on the upgrade button adds
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = UpdateDialogFactory.showUpdateDialog(activity, ResourceUtils.getString(R.string.lib_update_install_title), ResourceUtils.getString(R.string.lib_update_install_msg),
                ResourceUtils.getString(R.string.lib_update_jump), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(View view, Dismissable dismissable) {
                        if (PatchProxy.proxy(new Object[]{view, dismissable}, this, changeQuickRedirect, false, 8826, new Class[]{View.class, Dismissable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                        // The "package:" URI opens the unknown-sources toggle for this application
                        // only.
                        String packageStr = "package:" + MyApplication.getApplication().getPackageName();
                        Uri packageURI = Uri.parse(packageStr);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivity(intent);
                    }
                }, new DialogButtonListener() {
                    @Override
                    public void onButtonClick(View view, Dismissable dismissable) {
                        if (PatchProxy.proxy(new Object[]{view, dismissable}, this, changeQuickRedirect, false, 8827, new Class[]{View.class, Dismissable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Closing this prompt leaves the upgrade prompt open, so the user can
                        // press the upgrade button again.
                        dialog.dismiss();
                    }
                });
    }

}
