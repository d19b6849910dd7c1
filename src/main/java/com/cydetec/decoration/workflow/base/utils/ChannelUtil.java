/*
 * Resolves the app's distribution channel once per process and caches it in mChannel. initChannel
 * first tries the value saved in the default SharedPreferences by readSavedChannel. It then falls
 * back to scanning the installed APK for an entry under META-INF whose name starts with
 * lianjiachannel, and saves any value found together with the current version code. getChannel
 * only reads the cache, so it returns the default exampleworks until initChannel has found a
 * non-empty channel. Each method defers to a PatchProxy patch when result.isSupported is true.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    /**
     * Shared cache written only by initChannel; null or empty means the channel is not resolved
     * yet.
     */
    private static String mChannel;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6769, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            // No lookup happens here; an unresolved or empty channel falls back to the fixed
            // default.
            return !TextUtils.isEmpty(mChannel) ? mChannel : "exampleworks";
        } else {
            return (String) result.result;
        }
    }

    public static synchronized void initChannel(Context context) {
        // synchronized plus the isEmpty test make the lookup run at most once per successful
        // resolution; a call after a channel is known does nothing.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6770, new Class[]{Context.class}, Void.TYPE).isSupported && TextUtils.isEmpty(mChannel)) {
            mChannel = readSavedChannel(context);
            if (TextUtils.isEmpty(mChannel)) {
                // Reached only when no saved channel is valid for this version. An empty scan
                // result is not saved, so the next initChannel call scans the APK again.
                mChannel = getChannelFromApk(context, "lianjiachannel");
                if (!TextUtils.isEmpty(mChannel)) {
                    saveChannel(context, mChannel);
                }
            }
        }
    }

    private static String getChannelFromApk(Context context, String channelKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channelKey}, null, changeQuickRedirect, true, 6771, new Class[]{Context.class, String.class}, String.class);
        if (!result.isSupported) {
            return parseChannelFromEntry(context, channelKey);
        } else {
            return (String) result.result;
        }
    }

    private static String parseChannelFromEntry(Context context, String channelKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channelKey}, null, changeQuickRedirect, true, 6772, new Class[]{Context.class, String.class}, String.class);
        if (!result.isSupported) {
            String rst = "";
            String entryValue = "";
            String sourceDir = context.getApplicationInfo().sourceDir;
            // Matching is by prefix, so the key lianjiachannel matches an entry named
            // META-INF/lianjiachannel_xyz.
            String key = "META-INF/" + channelKey;
            ZipFile file = null;

            try {
                file = new ZipFile(sourceDir);

                // Stops at the first matching entry. entryValue is cleared after each non-match,
                // so a scan with no match leaves it empty instead of holding the last entry name.
                for (Enumeration entries = file.entries(); entries.hasMoreElements(); ) {
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    entryValue = zipEntry.getName();
                    if (entryValue.startsWith(key)) {
                        break;
                    }
                    // 没有匹配的条目时结果为空
                    entryValue = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable APK returns the empty rst; the finally block still closes the
                // file.
                return rst;
            } finally {
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }

            }

            // The channel is everything after the first underscore of the full entry name.
            // META-INF/lianjiachannel_abc_1 splits into META-INF/lianjiachannel, abc and 1, and
            // yields abc_1. A name without an underscore, a trailing-underscore name or an empty
            // entryValue gives fewer than two parts and an empty result.
            String[] split = entryValue.split("_");
            if (split != null && split.length >= 2) {
                rst = entryValue.substring(split[0].length() + 1);
            }

            return rst;
        } else {
            return (String) result.result;
        }
    }

    private static void saveChannel(Context ctx, String channel) {
        if (!PatchProxy.proxy(new Object[]{ctx, channel}, null, changeQuickRedirect, true, 6773, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("lianjiachannel", channel);
            // The version code is stored next to the channel so readSavedChannel can tell whether
            // the saved value came from this build.
            editor.putInt("lianjiachannel_version", getVersionCode(ctx));
            // commit writes synchronously, so the channel is persisted before initChannel returns.
            editor.commit();
        }
    }

    private static String readSavedChannel(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 6774, new Class[]{Context.class}, String.class);
        if (!result.isSupported) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            // Returns empty, which forces an APK scan, when the current version code is unknown
            // (-1) or no version was ever saved. When the versions match, the stored channel is
            // returned.
            int currentVersionCode = getVersionCode(ctx);
            if (currentVersionCode == -1) {
                return "";
            } else {
                int oldVersionCode = sharedPreferences.getInt("lianjiachannel_version", -1);
                if (oldVersionCode == -1) {
                    return "";
                } else if (currentVersionCode != oldVersionCode) {
                    // After a version change, the saved channel is kept only if the new APK's
                    // channel is exactly Android_grey_test. In that case the stored version moves
                    // to the current one and the old channel is returned; otherwise initChannel
                    // rescans and overwrites it.
                    String channelName = getChannelFromApk(ctx, "lianjiachannel");
                    if (!TextUtils.equals("Android_grey_test", channelName)) {
                        return "";
                    } else {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("lianjiachannel_version", currentVersionCode);
                        editor.apply();
                        return sharedPreferences.getString("lianjiachannel", "");
                    }
                } else {
                    return sharedPreferences.getString("lianjiachannel", "");
                }
            }
        } else {
            return (String) result.result;
        }
    }

    private static int getVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6775, new Class[]{Context.class}, Integer.TYPE);
        if (!result.isSupported) {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which only adds signature data; any
                // failure returns -1, which readSavedChannel treats as no usable saved channel.
                return context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 64).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return (Integer) result.result;
        }
    }
}
