/*
 * Assembles LjDigRequestBean payloads. createBaseRequest fills the framework mark and SDK version
 * from an UploaderConfig (empty strings when it is null), fixed platform and bridge strings, and
 * app and device beans. createRequestFromString and createRequestFromArray build on it and set
 * list from a JSON array. App info is built from the Context on the first call and then served
 * from a static field, while getDeviceInfo reads Build and DeviceUtil on each call and stores its
 * result. Both getters are static synchronized, so they share the class lock.
 */
package com.cydetec.slowway.data;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.slowway.UploaderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, and touched only inside the two synchronized getters. Once filled, appInfoCache
     * stays set for as long as the class is loaded.
     */
    private static LjDigAppBean appInfoCache = null;
    private static LjDigDeviceBean deviceInfoCache = null;

    /**
     * Returns null for a null or empty string without touching the Context or config. Otherwise it
     * builds the base request and attaches the parsed array as list.
     */
    public static LjDigRequestBean createRequestFromString(Context context, UploaderConfig config, String dataArray) {
        if (PatchProxy.isSupport(new Object[]{context, config, dataArray}, null, changeQuickRedirect, true, 18253, new Class[]{Context.class, UploaderConfig.class, String.class}, LjDigRequestBean.class)) {
            return (LjDigRequestBean) PatchProxy.accessDispatch(new Object[]{context, config, dataArray}, null, changeQuickRedirect, true, 18253, new Class[]{Context.class, UploaderConfig.class, String.class}, LjDigRequestBean.class);
        } else if (TextUtils.isEmpty(dataArray)) {
            return null;
        } else {
            LjDigRequestBean pushBean = createBaseRequest(context, config);
            // Gson throws here on malformed JSON or a non-array root, and the exception reaches
            // the caller. The string [] passes and gives a bean with an empty list.
            JsonArray array = (new JsonParser()).parse(dataArray).getAsJsonArray();
            pushBean.list = array;
            return pushBean;
        }
    }

    public static LjDigRequestBean createRequestFromArray(Context context, UploaderConfig config, JsonArray dataArray) {
        if (PatchProxy.isSupport(new Object[]{context, config, dataArray}, null, changeQuickRedirect, true, 18254, new Class[]{Context.class, UploaderConfig.class, JsonArray.class}, LjDigRequestBean.class)) {
            return (LjDigRequestBean) PatchProxy.accessDispatch(new Object[]{context, config, dataArray}, null, changeQuickRedirect, true, 18254, new Class[]{Context.class, UploaderConfig.class, JsonArray.class}, LjDigRequestBean.class);
        } else if (dataArray != null && dataArray.size() != 0) {
            LjDigRequestBean pushBean = createBaseRequest(context, config);
            pushBean.list = dataArray;
            return pushBean;
        } else {
            return null;
        }
    }


    public static  LjDigRequestBean createBaseRequest(Context context, UploaderConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, true, 18255, new Class[]{Context.class, UploaderConfig.class}, LjDigRequestBean.class)) {
            return (LjDigRequestBean) PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, true, 18255, new Class[]{Context.class, UploaderConfig.class}, LjDigRequestBean.class);
        } else {
            LjDigRequestBean pushBean = new LjDigRequestBean();
            // A null config gives empty strings for both config-derived fields instead of failing.
            // The Context is still passed to the getters below.
            pushBean.cydetec_base_framework = config == null ? "" : config.getDataUnifiedMark();
            pushBean.platform = "android";
            pushBean.appInfo = getAppInfo(context);
            pushBean.deviceInfo = getDeviceInfo(context);
            pushBean.bridgeVersion = "1.0.0";
            pushBean.sdkVersion = config != null ? config.getSdkVersion() : "";
            return pushBean;
        }
    }

    /**
     * 获取App信息
     *
     * @return LjDigAppBean
     */
    public static synchronized LjDigAppBean getAppInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18256, new Class[]{Context.class}, LjDigAppBean.class)) {
            return (LjDigAppBean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18256, new Class[]{Context.class}, LjDigAppBean.class);
        } else if (appInfoCache != null) {
            return appInfoCache;
        } else {
            LjDigAppBean appBean = new LjDigAppBean();
            appBean.identifier = AppUtil.getPackageName(context);
            appBean.versionName = AppUtil.getVersionName(context);
            appBean.versionCode = AppUtil.getVersionCode(context);
            appInfoCache = appBean;
            return appBean;
        }
    }

    /**
     * 获取设备信息
     *
     * @return LjDigDeviceBean
     */
    public static synchronized LjDigDeviceBean getDeviceInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 18257, new Class[]{Context.class}, LjDigDeviceBean.class)) {
            return (LjDigDeviceBean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 18257, new Class[]{Context.class}, LjDigDeviceBean.class);
        } else   {
            // Builds a fresh bean on each call from Build constants and DeviceUtil lookups, then
            // stores it in deviceInfoCache.
            LjDigDeviceBean deviceVo = new LjDigDeviceBean();
            deviceVo.brand = Build.BRAND;
            deviceVo.model = Build.MODEL;
            deviceVo.osVersion = Build.VERSION.RELEASE;
            deviceVo.sdkInt = String.valueOf(Build.VERSION.SDK_INT);
            deviceVo.udid = DeviceUtil.getDeviceID(context);
            deviceVo.imei = DeviceUtil.getIMEI(context);
            deviceVo.androidId = DeviceUtil.getAndroidID(context);
            deviceVo.macAddress = DeviceUtil.getMacAddress(context);
            deviceInfoCache = deviceVo;
            return deviceVo;
        }
    }
}
