/*
 * Derives device identity and screen facts from system services. getDeviceID and getUUID share one
 * private preferences file reached through prefs. Both methods are synchronized and persist with
 * commit, so concurrent first calls and all later calls see one stored value. getDeviceID seeds
 * from getAndroidID and getIMEI, which turn every failure into an empty string, so the seed never
 * contains null.
 */
package com.cydetec.common.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cydetec.decoration.workflow.base.utils.Md5Utils;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device identity and screen facts. The device id is made once (md5 of Android id, IMEI and a
 * random UUID when neither is readable), kept in the private file "common_device", and stays the
 * same for the life of the install.
 */
public class DeviceUtil {
    private static final String PREFS = "common_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_UUID = "uuid";
    /**
     * Returned whenever wlan0 gives no readable hardware address or the lookup fails.
     */
    private static final String NO_MAC = "02:00:00:00:00:00";

    public static synchronized String getDeviceID(Context context) {
        SharedPreferences sp = prefs(context);
        // A stored id wins, so a later change of Android id or IMEI does not alter it.
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // Each part is "" on failure, never null, so the sum is empty only when neither part
            // is readable.
            String seed = getAndroidID(context) + getIMEI(context);
            if (TextUtils.isEmpty(seed)) {
                // Falling back to the stored UUID keeps the id stable across calls even without
                // device identifiers.
                seed = getUUID(context);
            }
            id = Md5Utils.md5(seed);
            // commit writes synchronously, so the id is on disk before it is returned.
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }

    /** A random id made on first use and kept for the install. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = prefs(context);
        String uuid = sp.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    public static String getDeviceIdByAndroidSystem(Context context) {
        return getAndroidID(context);
    }

    public static String getDeviceIdByPhoneInfo(Context context) {
        return getIMEI(context);
    }

    public static String getAndroidID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI when the phone permission is granted and the system still gives it out, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission getDeviceId throws a SecurityException, and the catch
            // turns that into "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface iface = NetworkInterface.getByName("wlan0");
            byte[] mac = iface == null ? null : iface.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return NO_MAC;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two unsigned upper-case hex digits, e.g. bytes 0x0A and 0xB1
                // give "0A:B1".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return NO_MAC;
        }
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** "widthxheight" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        // For example, 1080 wide and 2340 high gives "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static SharedPreferences prefs(Context context) {
        // Using the application context when it is available means the same file is reached
        // whichever context was passed.
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
