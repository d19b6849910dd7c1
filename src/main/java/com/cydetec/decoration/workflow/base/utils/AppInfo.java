/*
 * Builds app and device identity strings from the installed package and the Build fields.
 * getUserAgent joins getAppVersion with the URL-encoded brand and model and the Android release.
 * getAppVersion and getAppName read the package manager through the context held by AppHolder, so
 * AppHolder must have a context before any call. Every method first asks PatchProxy whether a
 * patch handles it; when result.isSupported is true, the patched result is returned and the body
 * is skipped.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 应用的描述信息类
 */
public class AppInfo {
    private static final String TAG = AppInfo.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking; only
     * getAppName needs the instance, since the other methods are static.
     */
    private static AppInfo instance = new AppInfo();
    public static ChangeQuickRedirect changeQuickRedirect;

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * 获取app的信息串
     *
     * @return app信息串
     */
    public static String getUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6746, new Class[0], String.class);
        if (!result.isSupported) {
            StringBuilder smallVersion = new StringBuilder();
            // getAppVersion can return null, which StringBuilder appends as the text null; version
            // 2.1 gives the prefix exampleworks2.1; here.
            smallVersion.append("exampleworks").append(getAppVersion()).append(";");
            String brand = "";
            String model = "";
            // Encoding turns spaces and other unsafe characters into escapes, with a space
            // becoming +; if encoding fails, whichever value was not yet encoded stays empty and
            // only the separating space remains.
            try {
                brand = URLEncoder.encode(Build.BRAND, "UTF-8");
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e("UnsupportEncodException", e.getMessage());
            }
            smallVersion.append(brand).append(" ").append(model).append("; Android ").append(Build.VERSION.RELEASE);
            return smallVersion.toString();
        } else {
            return (String) result.result;
        }
    }

    /**
     * 获取应用的版本名称
     *
     * @return 版本名称
     */
    public static String getAppVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6747, new Class[0], String.class);
        if (!result.isSupported) {
            try {
                Context context = AppHolder.getContext();
                // Any failure, including a missing context, is caught and turned into null, so
                // callers must handle a null version name.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return (String) result.result;
        }
    }

    /**
     * 获取应用名称
     *
     * @return app name
     */
    public String getAppName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6748, new Class[0], String.class);
        if (!result.isSupported) {
            try {
                Context context = AppHolder.getContext();
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                // getApplicationLabel returns a CharSequence, hence the toString; as in
                // getAppVersion, every exception yields null.
                return packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return (String) result.result;
        }
    }
}
