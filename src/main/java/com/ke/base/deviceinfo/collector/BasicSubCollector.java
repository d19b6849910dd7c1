/*
 * Gathers build, locale, process, location, memory, storage and telephony details and hands each
 * value to the inherited put under a fixed string key. There are two entry points.
 * doCollectAutomatically reads real values, including the telephony fields that depend on
 * READ_PHONE_STATE. collectDefault reads the same build fields but writes empty, zero or false
 * placeholders for every telephony and memory key. Both paths log any escaping exception and call
 * collectDone in a finally block. The TelephonyManager is fetched once in the constructor and
 * shared by all telephony getters, each of which falls back to a neutral value when it is null.
 */
package com.ke.base.deviceinfo.collector;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.ke.base.deviceinfo.collector.base.SubCollector;
import com.ke.base.deviceinfo.utils.DeviceUtil;
import com.ke.base.deviceinfo.utils.LogUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BasicSubCollector extends SubCollector {
    /**
     * These strings are the output key names, and they can differ from the constant names: ROM
     * writes "manufacturer" and ID writes "buildId". Renaming a value changes what consumers of
     * the collected data see.
     */
    private static final String BOARD = "board";
    private static final String SDK = "sdk";
    private static final String SDK_INT = "sdkInt";
    private static final String ROM = "manufacturer";
    private static final String SERIAL = "serial";
    private static final String ID = "buildId";
    private static final String SUPPORTED_ABIS = "supportedAbis";
    private static final String UUID = "uuid";
    private static final String VERSION_CODENAME = "versionCodeName";
    private static final String VERSION_INCREMENTAL = "versionIncremental";
    private static final String BOOTLOADER = "bootLoader";
    private static final String DEVICE = "device";
    private static final String TAGS = "tags";
    private static final String TYPE = "buildType";
    private static final String TIME = "time";
    private static final String USER = "user";
    private static final String FINGERPRINT = "fingerPrint";
    private static final String MODEL = "model";
    private static final String HARDWARE = "hardware";
    private static final String RADIO_VERSION = "radio";
    private static final String PRODUCT = "product";
    private static final String HOST = "host";
    private static final String GPSENABLE = "gpsEnable";
    private static final String BRAND = "brand";
    private static final String DISPLAY = "display";
    private static final String UDID = "udid";

    /**
     * This group holds the fifteen keys written by collectPermissionInfo, and
     * collectDefaultPermissionInfo writes the same fifteen. Either path therefore yields the same
     * key set.
     */
    private static final String SOFTWARE_VERSION = "softwareVersion";
    private static final String LINE1NUMBER = "line1Number";
    private static final String IMEI = "imei";
    private static final String VOICEMAILALPHATAG = "voicemailalphatag";
    private static final String VOICEMAILNUMBER = "voicemailnumber";
    private static final String VOICENETWORKTYPE = "voicenetworktype";
    private static final String DATANETWORKTYPE = "datanetworktype";
    private static final String NETWORKCOUNTRYISO = "networkCountryIso";
    private static final String NETWORKOPERATOR = "networkOperator";
    private static final String ICCCARD = "icccard";
    private static final String WORLDPHONE = "worldphone";
    private static final String AVAILMEMORY = "availMemory";
    private static final String TOTALMEMORY = "totalMemory";
    private static final String DEFAULT_LANGUAGE = "defaultLanguage";
    private static final String APP_PROCESS_ID = "appProcessId";
    private static final String CALL_STATE = "callState";
    /**
     * May be null when the telephony service is unavailable, so every getter below checks it
     * before use.
     */
    private TelephonyManager mTm;

    public BasicSubCollector(Context context, HashMap<String, Object> header) {
        super(context, header);

        // Looked up once here and reused, so the getters do not call getSystemService on every
        // collection.
        mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * READ_PHONE_STATE is the permission that telephony reads such as getDeviceId and
     * getLine1Number depend on.
     */
    @Override
    public String[] getRequiredPermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE
        };
    }

    @Override
    public void doCollectAutomatically() {
        // Build fields are stored first, so they are already present if a later telephony call
        // throws and skips the remaining puts.
        try {
            collectNoPermissionInfo();
            collectPermissionInfo();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // In finally so completion is signalled even when collection stops partway through.
            collectDone();
        }
    }

    @Override
    public void collectDefault() {
        // Same build fields as the automatic path, but the telephony section is filled with
        // placeholders and no TelephonyManager call is made.
        try {
            collectNoPermissionInfo();
            collectDefaultPermissionInfo();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            collectDone();
        }
    }

    private void collectNoPermissionInfo() {
        put(BOARD, Build.BOARD);
        put(VERSION_CODENAME, Build.VERSION.CODENAME);
        put(VERSION_INCREMENTAL, Build.VERSION.INCREMENTAL);
        put(BOOTLOADER, Build.BOOTLOADER);
        // Stores the array itself rather than a joined string.
        put(SUPPORTED_ABIS, getSupportedABIs());
        put(DEVICE, Build.DEVICE);
        put(ID, Build.ID);
        put(UUID, DeviceUtil.getUUID());
        put(SERIAL, Build.SERIAL);
        put(TYPE, Build.TYPE);
        put(TAGS, Build.TAGS);
        put(TIME, Build.TIME);
        put(USER, Build.USER);
        put(FINGERPRINT, Build.FINGERPRINT);
        put(ROM, Build.MANUFACTURER);
        put(MODEL, Build.MODEL);
        put(SDK, Build.VERSION.RELEASE);
        put(SDK_INT, Build.VERSION.SDK_INT);
        put(HARDWARE, Build.HARDWARE);
        put(RADIO_VERSION, getRadioVer());
        put(PRODUCT, Build.PRODUCT);
        put(HOST, Build.HOST);
        // Stored as 1 or 0 rather than a boolean.
        put(GPSENABLE, isGpsEnabled() ? 1 : 0);
        put(BRAND, Build.BRAND);
        put(DISPLAY, Build.DISPLAY);
        put(DEFAULT_LANGUAGE, Locale.getDefault().getLanguage());
        put(APP_PROCESS_ID, Process.myPid());
    }

    private void collectPermissionInfo() {
        put(UDID, DeviceUtil.getUDID());
        put(SOFTWARE_VERSION, getDeviceSoftwareVersion());
        put(LINE1NUMBER, getLine1Number());
        put(IMEI, getDeviceId());
        put(VOICEMAILALPHATAG, getVoiceMailAlphaTag());
        put(VOICEMAILNUMBER, getVoiceMailNumber());
        put(VOICENETWORKTYPE, getVoiceNetworkType());
        put(DATANETWORKTYPE, getDataNetworkType());
        put(CALL_STATE, getCallState());
        put(NETWORKCOUNTRYISO, getNetworkCountryInfo());
        put(NETWORKOPERATOR, getNetworkOperator());
        // hasIccCard, isWorldPhone, getCallState, getNetworkCountryInfo and getNetworkOperator
        // have no try block, so an exception from them reaches the outer catch and skips the puts
        // after it.
        put(ICCCARD, hasIccCard());
        put(WORLDPHONE, isWorldPhone());
        put(AVAILMEMORY, getAvailMemory());
        put(TOTALMEMORY, getTotalMemory());
    }

    /**
     * Placeholder types follow the real values: string keys get "", network-type and call-state
     * keys get 0, boolean keys get false, and memory keys get 0.
     */
    private void collectDefaultPermissionInfo() {
        put(UDID, "");
        put(SOFTWARE_VERSION, "");
        put(LINE1NUMBER, "");
        put(IMEI, "");
        put(VOICEMAILALPHATAG, "");
        put(VOICEMAILNUMBER, "");
        put(VOICENETWORKTYPE, 0);
        put(DATANETWORKTYPE, 0);
        put(CALL_STATE, 0);
        put(NETWORKCOUNTRYISO, "");
        put(NETWORKOPERATOR, "");
        put(ICCCARD, false);
        put(WORLDPHONE, false);
        put(AVAILMEMORY, 0);
        put(TOTALMEMORY, 0);
    }

    private String[] getSupportedABIs() {
        // Build.SUPPORTED_ABIS exists only from API 21, so older devices report an empty array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS;
        }
        return new String[0];
    }

    private String getRadioVer() {
        return Build.getRadioVersion();
    }

    /**
     * Returns true when at least one enabled location provider is listed, not only GPS. For
     * example, with only the network provider enabled the result is true. A null manager or an
     * empty list gives false.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));

        List<String> accessibleProviders = null;
        if (locationManager != null) {
            accessibleProviders = locationManager.getProviders(true);
        }

        return !(accessibleProviders == null || accessibleProviders.size() <= 0);
    }

    private long getAvailMemory() {// 获取android当前可用内存大小
        // When the service is missing, getMemoryInfo is skipped and the freshly created MemoryInfo
        // is returned without being filled.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        // 当前系统的可用内存
        return mi.availMem;
    }

    /**
     * Multiplies the block size by the block count as longs. For example, 4096-byte blocks times
     * 1,000,000 blocks gives 4,096,000,000 bytes.
     */
    private long getTotalMemory() {
        // 获取data分区的总大小
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // 获得一个扇区的大小
        long blockSize = stat.getBlockSize();
        // 获得扇区的总数
        long totalBlocks = stat.getBlockCount();
        //总大小
        return blockSize * totalBlocks;
    }


    /**
     * Any exception, such as a SecurityException when the permission is missing, is logged and
     * turned into an empty string.
     */
    private String getVoiceMailAlphaTag() {
        try {
            return mTm != null ? mTm.getVoiceMailAlphaTag() : "";
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }


    /**
     * getDataNetworkType exists only from API 24. Below that, with no manager, or on an exception,
     * the result is 0, which is TelephonyManager.NETWORK_TYPE_UNKNOWN.
     */
    private int getDataNetworkType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mTm != null) {
                try {
                    return mTm.getDataNetworkType();
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return 0;
    }

    /**
     * Same API 24 gate and fallback to 0 as getDataNetworkType.
     */
    private int getVoiceNetworkType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mTm != null) {
                try {
                    return mTm.getVoiceNetworkType();
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return 0;
    }

    /**
     * isWorldPhone exists from API 23 and earlier versions report false. There is no try block, so
     * exceptions propagate to the caller.
     */
    private boolean isWorldPhone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mTm != null) {
                return mTm.isWorldPhone();
            }
        }
        return false;
    }

    private boolean hasIccCard() {
        // Short-circuit evaluation avoids calling hasIccCard on a null manager.
        return mTm != null && mTm.hasIccCard();
    }

    private String getVoiceMailNumber() {
        try {
            return mTm != null ? mTm.getVoiceMailNumber() : "";
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }

    private int getCallState() {
        // Falls back to 0 without a manager. There is no try block, so an exception propagates.
        return mTm != null ? mTm.getCallState() : 0;
    }

    private String getDeviceSoftwareVersion() {
        try {
            return mTm != null ? mTm.getDeviceSoftwareVersion() : "";
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }

    private String getLine1Number() {
        try {
            return mTm != null ? mTm.getLine1Number() : "";
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }

    private String getNetworkCountryInfo() {
        return mTm != null ? mTm.getNetworkCountryIso() : "";
    }

    private String getNetworkOperator() {
        return mTm != null ? mTm.getNetworkOperator() : "";
    }

    /**
     * Stored under the "imei" key. A missing manager or a failed call yields an empty string.
     */
    private String getDeviceId() {
        try {
            return mTm != null ? mTm.getDeviceId() : "";
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return "";
        }
    }

    /**
     * Returns null rather than an empty value when the manager is missing or the call fails.
     */
    private CellLocation getCellLocation() {
        try {
            return mTm != null ? mTm.getCellLocation() : null;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * Reads a system property through android.os.SystemProperties via reflection.
     */
    @Deprecated
    private String getPlatform(String key, String def) {
        // Stays "UNKNOW" whenever the class lookup, method lookup or invocation fails. Each
        // failure prints a stack trace instead of propagating.
        String result = "UNKNOW";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = null;
            try {
                // The lookup needs the exact (String, String) signature of the two-argument get.
                get = c.getDeclaredMethod("get",
                        String.class, String.class);
                // get is static, so the first argument to invoke is ignored. def is returned by
                // get when key is not set.
                result = (String) (get.invoke(c, key, def));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
