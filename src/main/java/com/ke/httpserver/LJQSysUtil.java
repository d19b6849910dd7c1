/*
 * Gathers device, OS, app and permission facts on Android through static helpers that return
 * strings, booleans or small objects, and mostly turn failures into fallbacks such as "fail", "",
 * null, false or -1 instead of throwing. Most methods first hand their arguments to
 * PatchProxy.proxy and return its result when isSupported is set, running their own body only
 * otherwise. System properties travel one path: getRomID and getMarketName call getSystemProp,
 * which on its first call runs getprop through execCommand, parses the output into a shared static
 * map and serves all later lookups from it. execCommand first consults isInLowMemory, which caches
 * the ActivityManager in a second static field. Package facts go through getPackageInfo and
 * getPackageName, and the two app-version getters take their Context from LJQUploadUtils.
 */
package com.ke.httpserver;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ke.httpserver.upload.LJQUploadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LJQSysUtil {
    /**
     * Handed to every PatchProxy.proxy call below together with the call's arguments; no method in
     * this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled lazily on the first getSystemProp call and never cleared or refreshed, so property
     * values are read once per process and shared by every caller.
     */
    private static Map<String, String> mSystemPropsMap; //系统属性Map
    /**
     * Cached from the Context of the first isInLowMemory call that has a non-null context; later
     * calls reuse it whatever context they pass.
     */
    private static ActivityManager mActivityManager; //进程管理Service

    /**
     * Throwing here keeps the class to static use, and reflection that reaches the constructor
     * gets the exception too.
     */
    private LJQSysUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    /**
     * 检查权限
     *
     * @return 是否具备指定权限
     */
    public static boolean checkPermissions(Context context, String permission) {
        // When PatchProxy reports isSupported, its result replaces the whole method body; the same
        // guard opens most methods below, and each cast assumes the returned object matches the
        // declared return type, a boxed Boolean here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 859, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The check is made for this app's own package, context.getPackageName(), not for any
        // caller; a null context throws inside the try and so yields false.
        boolean granted = false;
        try {
            // Any exception is reported as not granted.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            return granted;

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否已经允许该权限
     *
     * @param permission 权限名
     */
    public static boolean checkPermissionByID(Context context, String permission, int uid, int pid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission, new Integer(uid), new Integer(pid)}, null, changeQuickRedirect, true, 860, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The method takes uid before pid, but Context.checkPermission expects pid then uid, so
        // the two are swapped back here; 0 is PackageManager.PERMISSION_GRANTED. Exceptions are
        // not caught.
        return context.checkPermission(permission, pid, uid) == 0;
    }

    /**
     * 检查调用方是否具备指定权限
     */
    public static boolean checkCallingPermission(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 861, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Answers for the process of an incoming IPC call being handled, so outside such a call it
        // reports denied; 0 equals PERMISSION_GRANTED and exceptions propagate as in
        // checkPermissionByID.
        return context.checkCallingPermission(permission) == 0;
    }

    /**
     * 检查调用方或自身是否具备指定权限
     */
    public static boolean checkCallingOrSelfPermission(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 862, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // Falls back to the app's own permissions when no IPC call is in progress; any
            // exception is logged through LJQTools.w and reported as false.
            return context.checkCallingOrSelfPermission(permission) == 0;

        } catch (Throwable e) {
            LJQTools.w("checkCallingOrSelfPermission e:" + e.toString());
            return false;
        }
    }

    /**
     * @return 系统版本号
     */
    public static String getSysVersion() {
        // Unlike its neighbours this method has no PatchProxy guard; the catch turns any failure
        // into "", which getOSVersion then embeds.
        try {
            return Build.VERSION.RELEASE;

        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * SDK版本号
     */
    public static int getOSSDKInt() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 863, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            // -1 in the catch marks an unreadable level, since any real SDK level is positive.
            return Build.VERSION.SDK_INT;

        } catch (Throwable th) {
            LJQTools.i("getOSSDKInt() getOSSDKInt exception!");
            return -1;
        }
    }

    /**
     * OS版本
     */
    public static String getOSVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 864, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Example: release "11" and level 30 give "Android 11,level 30"; if both lookups failed
        // the text would be "Android ,level -1".
        return "Android " + getSysVersion() + ",level " + getOSSDKInt();
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 手机品牌，取不到时返回“fail”
     */
    public static String getBrand() {
        // "fail" survives only when reading Build.BRAND throws.
        String brand = "fail";
        try {
            brand = Build.BRAND;
        } catch (Throwable e) {
            return brand;
        }
        return brand;
    }

    /**
     * 获取手机制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机制造商
     */
    public String getFactory() {
        return Build.MANUFACTURER;
    }

    /**
     * 系统构建时间
     */
    public String getManuTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Build.TIME is the build timestamp in milliseconds since the epoch, returned as its
        // decimal digits, for example "1600000000000".
        return String.valueOf(Build.TIME);
    }

    /**
     * 系统构建ID
     */
    public String getManuID() {
        return Build.ID;
    }

    /**
     * 语言
     */
    public String getLanguage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the language code of the default locale, such as "en" or "zh", not a display
        // name.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 返回手机 时区显示名称
     */
    public String getTimeZone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 867, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // false excludes daylight time, so this returns the short standard-time name.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 当前国家
     */
    public static String getSysCountry() {
        String country;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 868, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Country code of the default locale, for example "CN"; a locale without a country
            // gives an empty string, and "fail" appears only if the lookup throws.
            country = Locale.getDefault().getCountry();
        } catch (Throwable th) {
            country = "fail";
        }
        return country;
    }

    /**
     * 手机是否已经root
     * 返回值： true是已经Root，false可能没有Root
     */
    public boolean isRooted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Looks only for a file named su in these five directories; existence is enough, the file
        // is neither run nor checked for permissions, so false means none was found there.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 当外部存储器(例如SD卡)被安装在手机里并且可读可写的时候返回真
     */
    private static boolean sdMounted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 870, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // Only MEDIA_MOUNTED counts; a read-only mount or any other state gives false, and an
            // exception is logged and treated as unmounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
            return false;

        } catch (Throwable th) {
            LJQTools.w("get getExternalStorageState exception");
            return false;
        }
    }

    /**
     * CPU名称
     */
    public String getCpuName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 871, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            FileReader reader = new FileReader("/proc/cpuinfo");
            // Keeps what follows the first colon and its whitespace on the first line of
            // /proc/cpuinfo; "Processor\t: AArch64 Processor rev 4" becomes "AArch64 Processor rev
            // 4", while a first line "processor\t: 0" gives "0". The limit of 2 keeps later colons
            // inside the value, and only the two I/O exceptions are caught and return null.
            return new BufferedReader(reader).readLine().split(":\\s+", 2)[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * App当前 版本名 versionName
     */
    public static String getReleaseVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 872, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Both version getters read the package of the Context held by LJQUploadUtils; a null
        // context or a failed lookup gives null package info and therefore an empty string.
        PackageInfo packageInfo = getPackageInfo(LJQUploadUtils.getAppContext());
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * App当前 版本号 versionCode
     */
    public static String getBuildVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 873, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageInfo packageInfo = getPackageInfo(LJQUploadUtils.getAppContext());
        if (packageInfo != null) {
            // versionCode is the integer build number turned into decimal text, so 120 becomes
            // "120".
            return String.valueOf(packageInfo.versionCode);
        }
        return "";
    }

    /**
     * 返回安装包的全面信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 874, new Class[]{Context.class}, PackageInfo.class);
        if (proxyResult.isSupported) {
            return (PackageInfo) proxyResult.result;
        }
        PackageInfo packageInfo = null;
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the basic PackageInfo only; if getPackageName fell back to "fail"
            // or the lookup throws, the error is logged and null is returned.
            packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context), 0);

        } catch (Throwable th) {
            LJQTools.i("getPackageInfo() " + th.toString());
        }
        return packageInfo;
    }

    /**
     * 安装包名packagename
     */
    public static String getPackageName(Context context) {
        String packageName;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 875, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null context gives null while an exception gives "fail", so callers can meet either
        // sentinel.
        if (context == null) {
            return null;
        }
        try {
            packageName = context.getPackageName();
        } catch (Throwable th) {
            LJQTools.i("getPackageName() " + th.toString());
            packageName = "fail";
        }
        return packageName;
    }

    /**
     * DeviceName
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 根据各厂商ROM的系统属性拼出ROM标识
     */
    public static String getRomID(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 876, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return "";
        }
        // Probes ROM-specific properties in a fixed order and returns on the first that is neither
        // empty nor "fail" (getSystemProp's miss value), so a device exposing several is labelled
        // by the earliest check. Example: manufacturer "Xiaomi" with ro.miui.ui.version.name "V12"
        // gives "Xiaomi/MIUI/V12".
        String manufacturer = Build.MANUFACTURER;
        String miui = getSystemProp(context, "ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miui) && !miui.equals("fail")) {
            return manufacturer + "/" + "MIUI" + "/" + miui;
        }
        String emotion = getSystemProp(context, "ro.build.version.emui");
        if (!TextUtils.isEmpty(emotion) && !emotion.equals("fail")) {
            return manufacturer + "/" + "EMOTION" + "/" + emotion;
        }
        String vibe = getSystemProp(context, "ro.lenovo.series");
        if (!TextUtils.isEmpty(vibe) && !vibe.equals("fail")) {
            // In this branch and some below, the matched property only selects the branch and a
            // second property supplies the version text.
            return manufacturer + "/" + "VIBE" + "/" + getSystemProp(context, "ro.build.version.incremental");
        }
        String nubia = getSystemProp(context, "ro.build.nubia.rom.name");
        if (!TextUtils.isEmpty(nubia) && !nubia.equals("fail")) {
            return manufacturer + "/" + "NUBIA" + "/" + nubia + "_" + getSystemProp(context, "ro.build.nubia.rom.code");
        }
        String flyme = getSystemProp(context, "ro.meizu.product.model");
        if (!TextUtils.isEmpty(flyme) && !flyme.equals("fail")) {
            return manufacturer + "/" + "FLYME" + "/" + getSystemProp(context, "ro.build.display.id");
        }
        String coloros = getSystemProp(context, "ro.build.version.opporom");
        if (!TextUtils.isEmpty(coloros) && !coloros.equals("fail")) {
            return manufacturer + "/" + "COLOROS" + "/" + coloros;
        }
        String funtouch = getSystemProp(context, "ro.vivo.os.build.display.id");
        if (!TextUtils.isEmpty(funtouch) && !funtouch.equals("fail")) {
            return manufacturer + "/" + "FUNTOUCH" + "/" + funtouch;
        }
        String amigo = getSystemProp(context, "ro.aa.romver");
        if (!TextUtils.isEmpty(amigo) && !amigo.equals("fail")) {
            // In this and the next two branches, the probed value itself fills the middle slot
            // instead of a fixed ROM label.
            return manufacturer + "/" + amigo + "/" + getSystemProp(context, "ro.build.description");
        }
        String lewa = getSystemProp(context, "ro.lewa.version");
        if (!TextUtils.isEmpty(lewa) && !lewa.equals("fail")) {
            return manufacturer + "/" + lewa + "/" + getSystemProp(context, "ro.build.display.id");
        }
        String gionee = getSystemProp(context, "ro.gn.gnromvernumber");
        if (!TextUtils.isEmpty(gionee) && !gionee.equals("fail")) {
            return manufacturer + "/" + gionee + "/" + getSystemProp(context, "ro.build.display.id");
        }
        String tyd = getSystemProp(context, "ro.build.tyd.kbstyle_version");
        if (!TextUtils.isEmpty(tyd) && !tyd.equals("fail")) {
            // Only two parts here: the manufacturer and the matched value.
            return manufacturer + "/" + tyd;
        }
        // Used when no probe matched: fingerprint and ROM id joined by "/", either of which may
        // read "fail", giving "fail/fail" when getprop produced nothing.
        return getSystemProp(context, "ro.build.fingerprint") + "/" + getSystemProp(context, "ro.build.rom.id");
    }

    /**
     * 获取系统属性
     *
     * @param propName 属性名字
     * @return 属性字符串
     */
    public static String getSystemProp(Context context, String propName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, propName}, null, changeQuickRedirect, true, 877, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null or blank names return "" before the cache is touched, so they never trigger the
        // getprop run.
        if (propName == null || propName.trim().equals("")) {
            return "";
        }
        // The map is assigned before getprop runs, so an empty or failed run still leaves it
        // non-null and is never retried; every later lookup then returns "fail".
        if (mSystemPropsMap == null) {
            mSystemPropsMap = new HashMap();
            ArrayList<String> systemProp = execCommand(context, new String[]{"/system/bin/sh", "-c", "getprop"});
            if (systemProp != null && systemProp.size() > 0) {
                // Turns a line like "[ro.build.version.sdk]: [30]" into key ro.build.version.sdk
                // and value 30, and an empty "[]" into "". Lines that do not match, such as stderr
                // text or the low-memory placeholder from execCommand, are dropped.
                Pattern pattern = Pattern.compile("\\[(.+)\\]: \\[(.*)\\]");
                for (String line : systemProp) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.find()) {
                        mSystemPropsMap.put(matcher.group(1), matcher.group(2));
                    }
                }
            }
        }
        // "fail" is the miss value that getRomID and getMarketName test for; a property that
        // exists with an empty value returns "" instead.
        if (mSystemPropsMap.containsKey(propName)) {
            return mSystemPropsMap.get(propName);
        }
        return "fail";
    }

    /**
     * 执行命令并获取执行结果
     *
     * @param command 执行命令
     */
    public static ArrayList<String> execCommand(Context context, String[] command) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, command}, null, changeQuickRedirect, true, 878, new Class[]{Context.class, String[].class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<String> rstList = new ArrayList();
        // In low memory the command is not run at all, and the caller gets the single line
        // "unknown(low memory)" in place of any output.
        if (isInLowMemory(context)) {
            rstList.add("unknown(low memory)");
            return rstList;
        }
        BufferedReader bufferedReader = null;
        BufferedReader eInput = null;
        Process process = null;
        try {
            // Stdout is drained completely before stderr is read, and stderr lines are appended to
            // the same list after it, so callers cannot tell the two apart.
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                rstList.add(line);
            }
            bufferedReader.close();

        } catch (Throwable th) {
            LJQTools.i("execCommand() runtime exec read inputStream exception" + th.toString());
        }
        // If exec threw, there is no process and no error stream to read, so the list collected so
        // far, empty in that case, is returned.
        if (process == null) {
            return rstList;
        }
        try {
            eInput = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while (true) {
                String line = eInput.readLine();
                if (line == null) {
                    break;
                }
                rstList.add(line);
            }
            eInput.close();

        } catch (Throwable th2) {
            LJQTools.i("execCommand() runtime exec read errorStream exception" + th2.toString());
        }
        return rstList;
    }

    /**
     * 系统是否已经进入Low Memory状态
     */
    public static boolean isInLowMemory(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 879, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A null context is reported as not low on memory, which lets execCommand go ahead with
        // the command.
        if (context == null) {
            return false;
        }
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // lowMemory is the system's own low-memory flag; a null service from getSystemService
            // throws inside the try and is logged and reported as false, and a null cache is
            // fetched again on the next call.
            mActivityManager.getMemoryInfo(memoryInfo);
            if (memoryInfo.lowMemory) {
                LJQTools.i("isInLowMemory() Memory is low.");
                return true;
            }
            return false;

        } catch (Throwable th) {
            LJQTools.i("isInLowMemory() Memory is low. " + th.toString());
            return false;
        }
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceIdByAndroidSystem(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 880, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return "";
        }
        String androidId = null;
        // Reads "android_id" from Settings.System rather than Settings.Secure as getAndroidId
        // does; any exception is swallowed and null returned, while a null context gives "".
        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            try {
                androidId = Settings.System.getString(cr, "android_id");
            } catch (Exception e) {
            }
        }
        return androidId;
    }

    /**
     * 通过SystemProperties获取
     */
    public static String getDeviceIdBySystemProperties() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 881, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String serial = null;
        try {
            // Calls the platform's hidden SystemProperties.get(key, default) by reflection; the
            // default "" comes back when ro.serialno is unset, and null when the reflection fails.
            // The method is static, so the receiver passed to invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            serial = (String) c.getMethod("get", new Class[]{String.class, String.class}).invoke(c, new Object[]{"ro.serialno", ""});
        } catch (Exception e) {
        }
        return serial;
    }

    /**
     * 通过TelephonyManager获取设备的deviceID，全为0时返回空串
     */
    public static String getDeviceIdByPhoneInfo(Context context) {
        String serial = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 882, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Without READ_PHONE_STATE for this app's package, or if getDeviceId throws, the result
        // stays null.
        if (checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
            try {
                serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                try {
                    // An id made only of zeros, such as "000000000000000", is empty once every "0"
                    // is removed and so is replaced by "".
                    if (!TextUtils.isEmpty(serial) && TextUtils.isEmpty(serial.replace("0", ""))) {
                        serial = "";
                    }
                } catch (Exception e) {
                }
            } catch (Exception e2) {
            }
        }
        return serial;
    }

    /**
     * 获取主界面 ActivityName
     */
    public static String getLauncherActivityName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 883, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return null;
        }
        // Queries MAIN/LAUNCHER activities of all installed apps and returns the first whose
        // package equals this app's; with several launcher activities the order comes from
        // PackageManager, and null means none matched.
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
        String packageName = getPackageName(context);
        for (int i = 0; i < launchers.size(); i++) {
            String className = launchers.get(i).activityInfo.name;
            if (launchers.get(i).activityInfo.packageName.equals(packageName)) {
                return className;
            }
        }
        return null;
    }

    /**
     * 获取CPU支持的架构名
     */
    public static String getCpuArchitecture() {
        // Before Lollipop the single CPU_ABI field is used; from Lollipop on, SUPPORTED_ABIS lists
        // ABIs in order of preference and its first entry is taken.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
    }

    /**
     * 获取市场名
     */
    public static String getMarketName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 884, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return "";
        }
        // Starts from Build.MODEL and, for four manufacturers matched by exact case-sensitive
        // name, prefers a vendor property holding the marketing name. Example: HUAWEI with
        // ro.config.marketing_name "HUAWEI Mate 20" gives "Mate 20".
        String manufacturer = Build.MANUFACTURER;
        String deviceName = Build.MODEL;
        if (TextUtils.equals(manufacturer, "HUAWEI")) {
            deviceName = getSystemProp(context, "ro.config.marketing_name");
            deviceName = trimManufacturer(deviceName, manufacturer);
        } else if (TextUtils.equals(manufacturer, "vivo")) {
            deviceName = getSystemProp(context, "ro.vivo.market.name");
            deviceName = trimManufacturer(deviceName, manufacturer);
        } else if (TextUtils.equals(manufacturer, "samsung")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // The Samsung label comes from the Settings.Global entry "device_name" and skips
                // trimManufacturer, so it is returned as stored and is null when the setting is
                // absent.
                deviceName = getDeviceLabelFromGlobal(context, "device_name");
            } else {
                deviceName = getDeviceLabelFromGlobal(context, "device_name");
            }
        } else if (TextUtils.equals(manufacturer, "OPPO")) {
            deviceName = getSystemProp(context, "ro.oppo.market.name");
            // OPPO alone tries ro.product.model before trimming when the market name is missing.
            if (TextUtils.isEmpty(deviceName) || TextUtils.equals("fail", deviceName)) {
                deviceName = getSystemProp(context, "ro.product.model");
            }
            deviceName = trimManufacturer(deviceName, manufacturer);
        } else {
            deviceName = trimManufacturer(deviceName, manufacturer);
        }
        return deviceName;
    }

    /**
     * 从Settings.Global读取设备名，type为空时返回型号
     */
    private static String getDeviceLabelFromGlobal(Context context, String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, type}, null, changeQuickRedirect, true, 885, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(type)) {
            // Settings.Global.getString returns null for a name that is not set, so a non-empty
            // type can still yield null.
            return Settings.Global.getString(context.getContentResolver(), type);
        }
        return Build.MODEL;
    }

    /**
     * 处理字符串
     */
    private static String trimManufacturer(String deviceName, String manufacturer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{deviceName, manufacturer}, null, changeQuickRedirect, true, 886, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String name = deviceName;
        // An empty or "fail" name falls back to Build.MODEL before the prefix check.
        if (TextUtils.isEmpty(name) || TextUtils.equals("fail", name)) {
            name = Build.MODEL;
        }
        if (!TextUtils.isEmpty(manufacturer) && name.startsWith(manufacturer)) {
            // The prefix test is case-sensitive, but String.replace then removes every occurrence,
            // not only the leading one, before trimming; "vivo X50 vivo" with "vivo" becomes
            // "X50".
            name = name.replace(manufacturer, "").trim();
        }
        return name;
    }

    /**
     * 如果取不到，则默认“fail”
     *
     * @return AndroidId
     */
    public static String getAndroidId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 887, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return "fail";
        }
        try {
            // Reads the id from Settings.Secure and lower-cases it; a null context, an empty value
            // or any exception all become "fail".
            String strLocalAndroidID = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(strLocalAndroidID)) {
                return "fail";
            }
            return strLocalAndroidID.toLowerCase();

        } catch (Throwable th) {
            return "fail";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 888, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return null;
        }
        try {
            // getApplicationLabel returns a CharSequence that String.valueOf turns into plain
            // text; a failure is logged and gives null, as a null context does.
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));

        } catch (Throwable th) {
            LJQTools.i("getAppName >> e:" + th.toString());
            return null;
        }
    }
}
