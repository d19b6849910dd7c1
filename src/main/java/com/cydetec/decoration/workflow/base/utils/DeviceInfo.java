/*
 * Collects device and app facts for the rest of the app: permission and Wi-Fi checks, the version
 * name, a hex SHA-1 digest, a MAC address and several identifiers. Channel and device identifiers
 * are passed straight to ChannelUtil and DeviceUtil. The installation UUID lives in the private
 * config SharedPreferences under uuid_statics. getUUID reads it first and only calls the
 * synchronized generateUUID when it is empty; generateUUID checks again before creating and
 * committing a random UUID. The UUID methods use the context held by AppHolder, and every method
 * defers to a PatchProxy patch when result.isSupported is true.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备信息描述
 */
public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean checkPermissions(Context context, String permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 6794, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (!result.isSupported) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // 0 is PackageManager.PERMISSION_GRANTED; any exception counts as not granted
                // instead of propagating.
                return packageManager.checkPermission(permissions, context.getPackageName()) == 0;
            } catch (Exception e) {
                return false;
            }
        } else {
            return (Boolean) result.result;
        }
    }

    /**
     * 对外提供读取 channel name 的接口
     */
    public static String getChannel(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 6801, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            // Returns the cached ChannelUtil value, which stays at its default until
            // ChannelUtil.initChannel has resolved a channel.
            return ChannelUtil.getChannel(ctx);
        } else {
            return (String) result.result;
        }
    }

    /**
     * 获取网络是否处于wifi
     */
    public static boolean isNetworkTypeWifi(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6811, new Class[]{Context.class}, Boolean.TYPE);
        if (!result.isSupported) {
            boolean isUseWifi = false;
            // Without the INTERNET permission the answer is always false, even on Wi-Fi.
            if (checkPermissions(context, "android.permission.INTERNET")) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // No active network gives null and therefore false; the type name is compared
                // case-sensitively with WIFI.
                if (netInfo != null && netInfo.isAvailable() && netInfo.getTypeName().equals("WIFI")) {
                    isUseWifi = true;
                }
            }
            return isUseWifi;
        } else {
            return (Boolean) result.result;
        }
    }

    /**
     * 获取应用的版本名
     */
    public static String getVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6812, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            // A null context, a missing or empty version name and a failed lookup all return an
            // empty string, never null.
            if (context == null) {
                return "";
            }

            String textVersion = "";
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                textVersion = info.versionName;

                if (textVersion != null && textVersion.length() > 0) {
                    return textVersion;
                }

                return "";
            } catch (Exception e) {
            }
            return textVersion;
        } else {
            return (String) result.result;
        }
    }


    /**
     * sha1摘要
     */
    public static String SHA1ToString(String sha) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sha}, null, changeQuickRedirect, true, 6824, new Class[]{String.class}, String.class);
        if (!result.isSupported) {
            try {
                MessageDigest mds = MessageDigest.getInstance("SHA-1");
                // getBytes uses the platform default charset. A null input throws
                // NullPointerException, because only NoSuchAlgorithmException is caught.
                mds.update(sha.getBytes());
                byte[] bytes = mds.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 255 turns negative bytes into 0..255, and a zero is prepended
                    // to one-digit values, so each byte gives two lowercase hex digits: 0x0A gives
                    // 0a and 0xF3 gives f3, making the whole digest 40 characters.
                    String tmp = Integer.toHexString(255 & bytes[i]);
                    if (tmp.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(tmp);
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return (String) result.result;
        }
    }

    /*
    * MAC地址（英语：Media Access Control Address），直译为媒体访问控制地址，也称为局域网地址
    * (LAN Address)，以太网地址 (Ethernet Address) 或物理地址 (Physical Address)，它是一个用来确认网络设备位置
    * 的地址。在OSI模型中，第三层网络层负责IP地址，第二层数据链接层则负责MAC地址。MAC地址用于在网络中
    * 唯一标示一个网卡，一台设备若有一或多个网卡，则每个网卡都需要并会有一个唯一的MAC地址。
    *
    * */
    public static String getMacAddress(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6826, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            StringBuffer sb = new StringBuffer();
            try {
                // eth1 is tried before wlan0. If neither exists or has no hardware address, a
                // fixed fallback string is returned, as it also is after a SocketException.
                NetworkInterface iface = NetworkInterface.getByName("eth1");
                if (iface == null) {
                    iface = NetworkInterface.getByName("wlan0");
                }

                if (iface == null || iface.getHardwareAddress() == null) {
                    return "02:00:00:00:00:02";
                }

                for (byte hardwareAddress : iface.getHardwareAddress()) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x1A and
                    // 0xF3 give 1A:F3:, and the trailing colon is removed below.
                    sb.append(String.format("%02X:", hardwareAddress));
                }

                // An empty hardware address array skips this step and returns an empty string
                // instead of the fallback.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                return sb.toString();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            return "02:00:00:00:00:02";
        } else {
            return (String) result.result;
        }
    }

    /**
     * 获取设备唯一的id号
     */
    public static String getDeviceID(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6833, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            // This method and the two identifier methods below delegate entirely to DeviceUtil and
            // add no null or permission handling of their own.
            return DeviceUtil.getDeviceID(context);
        } else {
            return (String) result.result;
        }
    }

    /**
     * 返回AndroidID
     */
    public static String getAndroidID(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6834, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            return DeviceUtil.getDeviceIdByAndroidSystem(context);
        } else {
            return (String) result.result;
        }
    }

    /**
     * 返回手机设备IMEI号
     */
    public static String getDeviceIMEI(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6835, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            return DeviceUtil.getDeviceIdByPhoneInfo(context);
        } else {
            return (String) result.result;
        }
    }


    /**
     * 获得UUID
     */
    public static String getUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6837, new Class[0], String.class);
        if (!result.isSupported) {
            // The unsynchronized read is a fast path; only an empty value enters the locked
            // generateUUID.
            String uuid = readUUID();
            if (TextUtils.isEmpty(uuid)) {
                uuid = generateUUID();
            }
            return uuid;
        } else {
            return (String) result.result;
        }
    }

    /**
     * 读取uuid
     */
    private static String readUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6838, new Class[0], String.class);
        if (!result.isSupported) {
            // The stored value is trimmed, so a whitespace-only entry counts as empty and gets
            // replaced by a new UUID.
            return AppHolder.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("uuid_statics", "").trim();
        } else {
            return (String) result.result;
        }
    }

    /**
     * 获取uuid,生成的规则如下
     * 1. 先读取config，如果config有，直接返回。
     * 2. 如果config没有，直接随机产生一个UUID,保存并返回
     */
    private synchronized static String generateUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6839, new Class[0], String.class);
        if (!result.isSupported) {
            String uuid = "";
            Context context = AppHolder.getContext();
            SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            // Reading again inside the class lock prevents two threads that both missed the fast
            // path from writing different UUIDs; the second thread sees the value the first one
            // stored.
            uuid = preferences.getString("uuid_statics", "").trim();
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }

            SharedPreferences.Editor edit = preferences.edit();
            // A random version 4 UUID in its 36-character text form of five hyphen-separated hex
            // groups.
            uuid = UUID.randomUUID().toString().toString();
            edit.putString("uuid_statics", uuid);
            // commit writes synchronously, so later reads in this process and after a restart see
            // the same id until the config preferences are cleared.
            edit.commit();
            return uuid;
        } else {
            return (String) result.result;
        }
    }

}
