/*
 * Lazily creates one shared helper whose init() registers DeviceInfoManager with the application
 * context, but only when the running app's package name equals one fixed id. Each method first
 * calls PatchProxy.proxy; when the returned result reports isSupported, the method returns that
 * result and skips its own body. init() asks enable(), which calls isStewardApp(), and the
 * registered dependency supplies an empty data map and reports non-debug.
 */
package com.cydetec.decorationworkflow.utils.deviceinfo;

import android.content.Context;

import com.ke.base.deviceinfo.listener.DeviceInfoDependency;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;
import com.cydetec.decoration.workflow.base.utils.PackageUtils;
import com.cydetec.decorationworkflow.MyApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoHelper {
    private static DeviceInfoHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private DeviceInfoHelper() {

    }

    /**
     * The first call builds the instance; every later call returns that same object.
     */
    public static DeviceInfoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8909, new Class[0], DeviceInfoHelper.class);
        if (result.isSupported) {
            return (DeviceInfoHelper) result.result;
        }
        if (instance == null) {
            instance = new DeviceInfoHelper();
        }
        return instance;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the package check fails, DeviceInfoManager is never initialized and init() does
        // nothing.
        if (!enable()) {
            return;
        }
        DeviceInfoManager.init(MyApplication.getApplication(), new DeviceInfoDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> getMapData() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8916, new Class[0], Map.class);
                if (result.isSupported) {
                    return (Map) result.result;
                }
                // A new empty HashMap on each call, so the manager receives no extra data fields
                // from this app.
                return new HashMap<>();
            }

            @Override
            public boolean isDebug() {
                return false;
            }
        });
    }

    private boolean enable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8914, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isStewardApp(MyApplication.getApplication());
    }

    private static boolean isStewardApp(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 8915, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The constant is on the left, so a null package name yields false instead of throwing.
        return "com.cydetec.decoration.steward".equals(PackageUtils.getPackageName(context));
    }
}
