/*
 * Entry point that wires up the hotfix SDK. init stores the host dependency, keeps the application
 * context, initialises HotFixStatistic and then PatchManager, and logs the elapsed time. Other
 * classes read host values through getDependency, which throws until init has stored one.
 */
package com.cydetec.common.hotfix;

import android.app.Application;
import android.content.Context;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.java.Objects;

public class LJHotFixSdk {

    private static HotFixDependency dependency;
    protected static long initStartTime;

    public static void init(Context context, HotFixDependency dependency) {
        initStartTime = System.currentTimeMillis();
        LogUtil.i("LJHotFixSdk", "start to init LJHotFixSdk");
        // Checked before the field is assigned, so a null argument leaves any earlier dependency
        // in place.
        if (dependency == null) {
            throw new IllegalArgumentException("HotFixDependency is null");
        }
        LJHotFixSdk.dependency = dependency;
        Objects.requireNonNull(context);
        // An Application is kept as it is; any other context is reduced to its application
        // context, so no Activity is retained.
        if (context instanceof Application) {
            AppContextHolder.init(context);
        } else {
            AppContextHolder.init(context.getApplicationContext());
        }
        // HotFixStatistic.init applies only on its first call, so a repeated SDK init does not
        // change the statistics parameters.
        HotFixStatistic.getInstance().init(dependency.getDigParam(), dependency.getExtraParams(), dependency.getAppKey());
        PatchManager.getInstance().init(AppContextHolder.appContext(), DeviceUtil.getDeviceID(context), dependency.getInnerVersion());
        LogUtil.i("LJHotFixSdk", "init LJHotFixSdk end, cost : " + (System.currentTimeMillis() - initStartTime) + "ms");
    }

    public static HotFixDependency getDependency() {
        if (dependency != null) {
            return dependency;
        } else {
            throw new IllegalStateException("HotFixDependency is null, please invoke LjHotFixSdk.init first!");
        }
    }
}
