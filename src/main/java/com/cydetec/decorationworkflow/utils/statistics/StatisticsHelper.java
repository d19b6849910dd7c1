/*
 * Sends analytics events through MidDigUploadHelper.post. Each call names an event id, an event
 * type of either APPclick or default, and the same third argument, home_app_gongzhang. Apart from
 * reportHomeEntryClick, which sends an empty map, every reporter starts from getCommonParams() and
 * adds its own keys before posting. Each method first consults PatchProxy and returns early when
 * it reports a handled result.
 */
package com.cydetec.decorationworkflow.utils.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cydetec.decoration.workflow.base.statistics.MidDigUploadHelper;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.commons.bean.LoginBean;
import com.cydetec.decorationworkflow.location.LocationManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only by reportHomeEntryClick; a new map on each call, so that event carries none of the
     * common fields.
     */
    private static Map<String, Object> createEmptyParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8917, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return new HashMap<>();
    }

    /**
     * Parses the stored user-info JSON with fastjson into LoginBean.UserVOBean and, if a bean
     * results, adds its real name, its user code and the current role. Empty info, a null parse
     * result or a parse exception leaves those three keys out; the exception is only printed.
     * Latitude and longitude are added in every case, so a call with no stored user still returns
     * a two-entry map.
     */
    private static Map<String, Object> getCommonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8918, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        String userInfo = UserPrefs.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                LoginBean.UserVOBean userBean = JSON.parseObject(userInfo, LoginBean.UserVOBean.class);
                if (userBean != null) {
                    params.put("user_name", userBean.getRealName());
                    params.put("user_code", userBean.getUserCode());
                    // The role comes straight from UserPrefs, not from the parsed bean.
                    params.put("user_role", UserPrefs.getInstance().getCurrentUserRole());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Location values are read from LocationManager2 at the moment the event is built.
        params.put("latitude", LocationManager2.getInstance().getLatitude());
        params.put("longitude", LocationManager2.getInstance().getLongitude());
        // A new map on each call, so callers can add keys without affecting other events.
        return params;
    }

    public static void reportHomeEntryClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MidDigUploadHelper.post("22057", "APPclick", "home_app_gongzhang", createEmptyParams());
    }

    public static void reportEvent27992() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MidDigUploadHelper.post("27992", "APPclick", "home_app_gongzhang", getCommonParams());
    }

    public static void reportEvent27993() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MidDigUploadHelper.post("27993", "APPclick", "home_app_gongzhang", getCommonParams());
    }

    public static void reportAddressShown(String address) {
        if (PatchProxy.proxy(new Object[]{address}, null, changeQuickRedirect, true, 8922, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        // put replaces existing values, so a key matching a common one would overwrite it;
        // address, like every key added in this class, does not clash with user_name, user_code,
        // user_role, latitude or longitude.
        params.put("address", address);
        MidDigUploadHelper.post("27994", "APPclick", "home_app_gongzhang", params);
    }

    public static void reportAddressChosen(String address) {
        if (PatchProxy.proxy(new Object[]{address}, null, changeQuickRedirect, true, 8923, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("address", address);
        MidDigUploadHelper.post("27995", "APPclick", "home_app_gongzhang", params);
    }

    /**
     * The three strings are stored unchanged; for example, reportLocation("1", "gps", "350") posts
     * located_suc=1, location_type=gps and location_time_request=350 alongside the common fields.
     */
    public static void reportLocation(String locatedSuc, String type, String requestTime) {
        if (PatchProxy.proxy(new Object[]{locatedSuc, type, requestTime}, null, changeQuickRedirect, true, 8924, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("located_suc", locatedSuc);
        params.put("location_type", type);
        params.put("location_time_request", requestTime);
        // Posted with the default type rather than APPclick, as are the upload, project-order,
        // 27988 and error events.
        MidDigUploadHelper.post("27996", "default", "home_app_gongzhang", params);
    }

    public static void reportEvent27997() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MidDigUploadHelper.post("27997", "APPclick", "home_app_gongzhang", getCommonParams());
    }

    public static void reportUploadSuccess(String uploadSuc, String netType, String requestTime) {
        if (PatchProxy.proxy(new Object[]{uploadSuc, netType, requestTime}, null, changeQuickRedirect, true, 8926, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("upload_suc", uploadSuc);
        params.put("net_type", netType);
        params.put("request_time", requestTime);
        MidDigUploadHelper.post("27998", "default", "home_app_gongzhang", params);
    }

    /**
     * The same three keys as reportUploadSuccess plus error_code and error_msg, sent under a
     * separate event id.
     */
    public static void reportUploadFailure(String uploadSuc, String netType, String requestTime, String errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{uploadSuc, netType, requestTime, errorCode, errorMsg}, null, changeQuickRedirect, true, 8927, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("upload_suc", uploadSuc);
        params.put("net_type", netType);
        params.put("request_time", requestTime);
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        MidDigUploadHelper.post("27999", "default", "home_app_gongzhang", params);
    }

    public static void reportProjectOrder(String projectOrderId, String netType) {
        if (PatchProxy.proxy(new Object[]{projectOrderId, netType}, null, changeQuickRedirect, true, 8928, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("project_order_id", projectOrderId);
        params.put("net_type", netType);
        MidDigUploadHelper.post("27984", "default", "home_app_gongzhang", params);
    }

    /**
     * Extends the reportProjectOrder keys with error_code and error_msg under its own event id.
     */
    public static void reportProjectOrderFailure(String projectOrderId, String netType, String errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{projectOrderId, netType, errorCode, errorMsg}, null, changeQuickRedirect, true, 8929, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("project_order_id", projectOrderId);
        params.put("net_type", netType);
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        MidDigUploadHelper.post("27985", "default", "home_app_gongzhang", params);
    }

    public static void reportEvent27988() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MidDigUploadHelper.post("27988", "default", "home_app_gongzhang", getCommonParams());
    }

    /**
     * Null arguments are stored as null values, which HashMap accepts.
     */
    public static void reportError(String errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, null, changeQuickRedirect, true, 8933, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        MidDigUploadHelper.post("27989", "default", "home_app_gongzhang", params);
    }

    /**
     * The only event that adds tab_key; it is posted with the APPclick type.
     */
    public static void reportTabClick(String tabKey) {
        if (PatchProxy.proxy(new Object[]{tabKey}, null, changeQuickRedirect, true, 8936, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = getCommonParams();
        params.put("tab_key", tabKey);
        MidDigUploadHelper.post("27983", "APPclick", "home_app_gongzhang", params);
    }

}
