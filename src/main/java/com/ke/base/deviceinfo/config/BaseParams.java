/*
 * Builds request parameter maps and a user-agent string from device build fields and the host
 * app's package info, reached through the context held by APPConfigHelper. A single eagerly
 * created instance serves the map methods, while the user-agent and version lookups are static.
 * The version and name lookups catch any exception and return null, which callers then receive as
 * map values or text.
 */
package com.ke.base.deviceinfo.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ke.base.deviceinfo.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseParams {
    private static final String TAG = BaseParams.class.getSimpleName();

    private static final String OS_TYPE = "android";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_MOBILE_TYPE = "mobile_type";

    private static BaseParams instance = new BaseParams();

    private BaseParams() {
    }

    public static BaseParams getInstance() {
        return instance;
    }

    /**
     * Example: with versionName 3.1 the map is mobile_type=android and version=3.1.
     */
    public Map<String, String> getParamWithMobileTypeAndVersion() {
        Map<String, String> map = new HashMap<>();
        map.put(PARAM_MOBILE_TYPE, OS_TYPE);
        map.put(PARAM_VERSION, getAppVersion());
        return map;
    }

    /**
     * The version entry calls getAppVersion again, so the package lookup runs twice per call, once
     * more inside getUserAgent.
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", getUserAgent());
        map.put("Cydetec-Channel", DeviceUtil.getChannel(APPConfigHelper.getContext()));
        map.put("Cydetec-Device-Id", DeviceUtil.getUDID());
        map.put("Cydetec-Version", BaseParams.getInstance().getAppVersion());
        return map;
    }

    public String getOsType() {
        return OS_TYPE;
    }

    public static String getUserAgent() {
        String model = "";
        String brand = "";
        try {
            // URLEncoder turns a space into '+', so the brand and model hold no raw spaces;
            // whatever was not yet encoded when an exception is thrown stays empty.
            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        // No separator follows Beike: version 3.1, brand X, model "A B" and release 11 give
        // "Beike3.1;X A+B; Android 11", and a null version appends "null".
        builder.append("Beike")
                .append(getAppVersion())
                .append(";")
                .append(brand)
                .append(" ")
                .append(model)
                .append("; ")
                .append("Android")
                .append(" ")
                .append(Build.VERSION.RELEASE);
        return builder.toString();
    }

    /**
     * app版本号
     */
    public static String getAppVersion() {
        // Stays null if any step fails; the catch also covers the NullPointerException thrown when
        // no AppConfig has been set.
        String version = null;

        try {
            Context context = APPConfigHelper.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取应用名称
     */
    public String getAppName() {
        String name = null;
        try {
            Context context = APPConfigHelper.getContext();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            name = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

}
