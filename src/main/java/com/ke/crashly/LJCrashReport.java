/*
 * Static entry point for the crash collector, holding the context plus enabled and debug flags
 * shared by all its methods. init stores the context, sets debug mode, then starts or stops the
 * LJCrashManager monitor. enableCrashly can toggle the monitor later, and extra user info goes to
 * LJQUserInfoCollector.
 */
package com.ke.crashly;

import android.content.Context;
import android.text.TextUtils;

import com.ke.crashly.crash.LJCrashManager;
import com.ke.httpserver.collector.LJQUserInfoCollector;

import java.util.Map;

public class LJCrashReport {
    private static Context mContext;
    private static boolean _isEnabled = true;
    /**
     * LJCLog reads this on every call, so it gates all of this library's logging.
     */
    private static boolean _debugMode = false;

    /**
     * @param context 为null时不做任何处理
     * @Description crashly初始化, 开启采集及调试模式
     */
    public static void init(Context context,
                            boolean enable) {
        if (context == null) return;
        init(context, true, true);
    }

    /**
     * @param context 为null时不做任何处理
     * @Description crashly初始化
     */
    public static void init(Context context,
                            boolean enable,
                            boolean debugMode) {
        if (context == null) return;
        // This runs before setDebugMode, so it appears only if debug mode was already on.
        LJCLog.i("crash collector init start:");
        mContext = context;
        _isEnabled = enable;
        // Debug mode is applied before enableCrashly, so the start message follows the new
        // setting.
        setDebugMode(debugMode);
        enableCrashly(_isEnabled);
        LJCLog.i("crash collector init end");
    }

    public static void setDebugMode(boolean debugMode) {
        _debugMode = debugMode;
    }

    public static boolean getDebugMode() {
        return _debugMode;
    }

    /**
     * @param enabled crashly开关['true':crashly开启, 'false':crashly关闭], 默认开启
     * @Description crashly控制开关
     */
    public static void enableCrashly(boolean enabled) {
        _isEnabled = enabled;
        if (_isEnabled) {
            startCrashly();
        } else {
            closeCrashly();
        }
    }

    /**
     * @Description crashly状态返回['true':crashly开启, 'false':crashly关闭]
     */
    public static boolean getCrashlyEnableState() {
        return _isEnabled;
    }


    private static void startCrashly() {
        _isEnabled = true;
        LJCLog.i("crashly start crash collector");
        LJCrashManager.getInstance(mContext).openMonitor();
    }

    private static void closeCrashly() {
        _isEnabled = false;
        // Closing is skipped without a stored context, and any failure is printed and swallowed,
        // so disabling never throws.
        if (mContext != null) {
            try {
                LJCrashManager.getInstance(mContext).closeMonitor();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return true:添加成功, false:添加失败
     * @Description 用户可以通过此接口增加一些额外的身份信息, key或value为空时不添加
     */
    public static boolean putUserAdditionInfo(String key, String value) {
        // TextUtils.isEmpty is true for null or "", so ("uid", "") returns false without reaching
        // the collector.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return false;
        return LJQUserInfoCollector.putUserAdditionInfo(key, value);
    }

    /**
     * @Description 获取用户信息收集器中保存的附加用户信息
     */
    public static Map getUserAdditionMaps() {
        return LJQUserInfoCollector.getUserAdditionMaps();
    }
}
