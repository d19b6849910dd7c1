/*
 * Scanner fragment that wraps the parent's onResume in a try/catch, so an exception while the
 * camera starts becomes a toast and does not propagate. A message containing "autoFocus failed"
 * gets the focus-failure toast, and any other, including a null or empty message, gets the generic
 * camera-failure toast.
 */
package com.cydetec.decorationworkflow.qrcode;

import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

/**
 * 捕获 onResume 中打开相机时的异常并提示
 */
public class CaptureFragmentWrap extends CaptureFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onResume();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("autoFocus failed")) {
                ToastUtils.toast("获取焦点失败，请退出重试！");
            } else {
                ToastUtils.toast("打开相机失败，请退出重试！");
            }
        }
    }
}
