/*
 * Attaches device and signed-in user details to crash reports as extra key-value info through
 * LJCrashReport. updateCrashReportInfo always records the URL-encoded brand and model. Only when a
 * non-empty access token is stored does it also read the saved user JSON for name, phone and user
 * code, and then the client ucid. Values are read from UserPrefs at call time, so the report
 * carries whatever is stored when this runs.
 */
package com.cydetec.decorationworkflow.login;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ke.crashly.LJCrashReport;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 崩溃日志上传相关帮助类
 */
public class CrashReportHelper {

    /**
     * Read by PatchProxy at the start of each method to decide whether a patched body replaces the
     * method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void updateCrashReportInfo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuilder selfInfo = new StringBuilder();
        String model = "";
        String deviceName = "";
        try {
            // URLEncoder escapes non-ASCII characters and turns spaces into '+', so model "Mi 9"
            // becomes "Mi+9"; if encoding throws, whichever value was not yet encoded stays empty.
            deviceName = URLEncoder.encode(Build.BRAND, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("UnsupportEncodException", e.getMessage());
        }
        // With brand "Xiaomi" and model "Mi 9" this yields "Xiaomi Mi+9"; if both encodings fail
        // it is just a single space.
        selfInfo.append(deviceName).append(" ").append(model);
        //自定义的信息，其中包含手机品牌和型号
        LJCrashReport.putUserAdditionInfo("phone_brand", selfInfo.toString());
        // Signed-out users stop here, so phone_brand is the only key recorded for them.
        if (TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            return;
        }
        String userJsonStr = UserPrefs.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userJsonStr)) {
            try {
                // A parse failure is only printed; ucid below is still reported.
                LoginBean.UserVOBean userVOBean = JSON.parseObject(userJsonStr, LoginBean.UserVOBean.class);
                if (userVOBean != null) {
                    LJCrashReport.putUserAdditionInfo("user_name", userVOBean.getRealName());
                    LJCrashReport.putUserAdditionInfo("user_phone", userVOBean.getPhone());
                    LJCrashReport.putUserAdditionInfo("user_code", userVOBean.getUserCode());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Recorded whenever a token exists, even when the user JSON was empty or could not be
        // parsed.
        LJCrashReport.putUserAdditionInfo("cydetec_ucid", String.valueOf(UserPrefs.getInstance().getClientUcid()));
    }
}
