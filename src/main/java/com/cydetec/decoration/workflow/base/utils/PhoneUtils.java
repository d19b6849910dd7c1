/*
 * Places a phone call from an activity after requesting the CALL_PHONE permission.
 * PermissionHelper asks for the permission and reports back through the callback. On denial the
 * callback shows a dialog that can open the settings screen; otherwise it dials the cleaned number
 * with ACTION_CALL. The call is made only inside the callback, so it happens after the user
 * answers the permission request.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.homelink.ljpermission.PermissionHelper;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.view.DialogHelper;

import java.util.List;

/**
 * 电话工具类
 */
public class PhoneUtils {
    /**
     * 拨打电话
     */
    public static void callPhone(final Activity context, final String tel) {
        // A null or empty number returns without asking for the permission or showing anything.
        if (!TextUtils.isEmpty(tel)) {
            // 申请权限
            PermissionHelper.with(context)
                    .requestPermission(Manifest.permission.CALL_PHONE)
                    .setCallback(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> succeed, List<String> failure) {
                            // Any entry in the failure list counts as a denial, even if the
                            // succeed list is not empty.
                            if (failure != null && failure.size() > 0) {
                                // 设置没有拨打电话权限提示
                                DialogHelper.createConfirmDialog(context, "请到设置中开启电话权限", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, "去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        PermissionHelper.openSettings(context, 1316);
                                    }
                                }).show();
                            } else {
                                // The number goes through CommonUtils.cleanNumber before it is
                                // placed after "tel:".
                                String t3 = CommonUtils.cleanNumber(tel);
                                try {
                                    Uri uri = Uri.parse("tel:" + t3);
                                    if (uri != null) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.toast(R.string.no_tele_service);
                                }
                            }
                        }
                    })
                    .begin();
        }
    }
}
