/*
 * Singleton that maps URI prefixes to the plugin package that handles them, so a URI can trigger
 * registration of a plugin that is not yet loaded. The prefix map lives in memory under a
 * read-write lock and is saved and loaded through SchemaFile. SchemaFile also keeps a fingerprint
 * per plugin, the app version code and a has-MD5 flag. checkChangePlugin compares stored and fresh
 * fingerprints to pick out changed plugins, and saveMD5 stores the new values. setContext prepares
 * SchemaFile's preferences and supplies the context that checkSchema registers plugins with.
 */
package com.cydetec.router2.schemastorage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.PluginRouteTableHub;
import com.cydetec.router2.Router;
import com.cydetec.router2.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PluginSchemaStorage {
    private static final String TAG = "PluginRouteTableHub";

    private static final PluginSchemaStorage INSTANCE = new PluginSchemaStorage();
    /**
     * Set only by setContext; checkSchema passes it to Router.registerPlugin, so setContext must
     * run first.
     */
    private Context mContext;
    //schema 到对应插件名的映射
    private Map<String, String> SchemaMap = new HashMap<>();
    //底层存储
    private SchemaFile mSchemaFile = new SchemaFile();

    private PluginSchemaStorage() {
    }

    public static PluginSchemaStorage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
        mSchemaFile.initSharedPreferences(mContext);
    }

    /**
     * Compares the stored version code with the installed one from packageCode; until
     * saveVersionCode records the new code, every call after an update takes the version branch
     * again and clears the MD5 values.
     */
    public boolean isFirst(Context context) {
        int versionCode = packageCode(context);
        if (mSchemaFile.getVersionCode(context) != versionCode) {
            //版本更新，清除全部md5信息
            mSchemaFile.clearMD5(context);
            LogUtil.i(TAG,"Plugin is First init");
            return true;
        } else {
            //同版本，若已经写过hasMD5，一定返回false，若没写过hasMD5
            //      若md5全空，返回true
            //      若非md5全空，写入hasMD5标志，返回false
            if (mSchemaFile.isHasMD5(context)) {
                //已经能有MD5信息，一定是false
                return false;
            }
            boolean isFirst = mSchemaFile.AllMD5isEmpty(context);
            if (isFirst) {
                LogUtil.i(TAG,"Plugin is First init");
            } else {
                mSchemaFile.saveHasMD5Flag(context);
                LogUtil.i(TAG,"Plugin is not First init");
            }
            return isFirst;
        }
    }

    public void saveVersionCode(Context context) {
        int versionCode = packageCode(context);
        mSchemaFile.saveVersionCode(context, versionCode);
    }

    public void clearData() {
        if (SchemaMap == null) return;

        SchemaMapRWL.writeLock().lock();
        try {
            SchemaMap.clear();
        } finally {
            SchemaMapRWL.writeLock().unlock();
        }
    }

    public boolean isEmptyData() {
        return SchemaMap == null || SchemaMap.isEmpty();
    }

    /**
     * Guards SchemaMap in putData, clearData, loadSchemaFromFile and findSchema;
     * loadSchemaFromFile replaces the whole map under the write lock.
     */
    private ReadWriteLock SchemaMapRWL = new ReentrantReadWriteLock();

    public void dumpSchema() {
        if (SchemaMap == null) {
            LogUtil.i(TAG, "Plugin SchemaMap  size = 0");
        } else {
            LogUtil.i(TAG, "Plugin SchemaMap  size = " + SchemaMap.size());
        }
    }

    /**
     * Maps every pattern in valuePlugin to pluginName; a pattern that is already present is
     * overwritten, so the plugin put last wins.
     */
    public void putData(String pluginName, Set<String> valuePlugin) {
        SchemaMapRWL.writeLock().lock();
        try {
            if (SchemaMap == null) {
                SchemaMap = new HashMap<>();
            }
            for (String pattern : valuePlugin) {
                SchemaMap.put(pattern, pluginName);
            }
        } finally {
            SchemaMapRWL.writeLock().unlock();
        }

    }

    public void writeSchemaToFile(Context context) {
        mSchemaFile.writeToFile(context, SchemaMap);
    }

    /**
     * Fills in a fingerprint only for plugins that have none stored; existing values are kept, so
     * a changed APK is detected by checkChangePlugin, not here.
     */
    public void checkAllPluginMD5(Context context, List<PluginInfo> pluginInfoList) {
        if (pluginInfoList == null || pluginInfoList.size() == 0) return;
        for (PluginInfo info : pluginInfoList) {
            String packageName = info.getPackageName();
            if (TextUtils.isEmpty(mSchemaFile.getPluginMD5(context, packageName))) {
                String newMD5 = calculationMD5(info.getApkFile().getAbsolutePath());
                mSchemaFile.savePluginMD5(context, packageName, newMD5);
            }
        }
    }

    /**
     * A null result from SchemaFile leaves the current map untouched; otherwise the loaded map
     * replaces the in-memory one rather than being merged into it.
     */
    public void loadSchemaFromFile(Context context) {
        Map<String, String> map = mSchemaFile.readFromFile(context);
        if (map != null) {
            SchemaMapRWL.writeLock().lock();
            try {
                SchemaMap = map;
            } finally {
                SchemaMapRWL.writeLock().unlock();
            }
        }
    }

    public void saveMD5(Context context, List<Pair<String, String>> list) {
        if (list == null || list.size() == 0) return;
        for (Pair<String, String> pair : list) {
            String pluginName = pair.first;
            String newMD5 = pair.second;
            mSchemaFile.savePluginMD5(context, pluginName, newMD5);
        }
    }

    /**
     * In debug builds the fingerprint is the file's real MD5 (null if unreadable); otherwise the
     * APK's absolute path itself is the fingerprint, so outside debug a plugin counts as changed
     * only when its path differs.
     */
    private String calculationMD5(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) return null;
        if (LogUtil.isDebug()) {
            return MD5Util.readMD5(apkPath);
        }
        return apkPath;
    }

    /**
     * Returns null for a null or empty list; otherwise returns a possibly empty list of
     * package-name and new-fingerprint pairs, in the form saveMD5 accepts.
     */
    public List<Pair<String, String>> checkChangePlugin(Context context, List<PluginInfo> list) {
        if (list == null || list.size() == 0) return null;
        //变更插件集合，String:pluginName，String:newMD5
        List<Pair<String, String>> changePlugins = new ArrayList<>();

        // Evaluated once before the loop: when no schemas are in memory, every plugin is reported
        // as changed, whatever fingerprints are stored.
        boolean isEmptyMap = isEmptyData();
        for (PluginInfo info : list) {
            String packageName = info.getPackageName();
            String newMD5 = calculationMD5(info.getApkFile().getAbsolutePath());
            if (isEmptyMap) {
                //Map为空，全部视为变更
                changePlugins.add(new Pair<>(packageName, newMD5));
                LogUtil.i(TAG, "Plugin:" + packageName);
                LogUtil.i(TAG, "newMD5:" + newMD5);
            } else {
                //取出md5比较，如果不同，则记为变更
                String oldMD5 = mSchemaFile.getPluginMD5(context, packageName);
                // A plugin with no stored fingerprint is always reported, as is any whose stored
                // value differs from the freshly computed one.
                if (TextUtils.isEmpty(oldMD5) || !oldMD5.equals(newMD5)) {
                    changePlugins.add(new Pair<>(packageName, newMD5));
                }
                LogUtil.i(TAG, "Plugin:" + packageName);
                LogUtil.i(TAG, "oldMd5:" + oldMD5);
                LogUtil.i(TAG, "newMD5:" + newMD5);
            }
        }
        LogUtil.i(TAG, "changePlugin size :" + changePlugins.size());
        return changePlugins;
    }

    /**
     * Uses the first matching prefix: if PluginRouteTableHub.isLoad reports the matched pattern as
     * loaded, nothing happens; otherwise the mapped plugin is registered.
     */
    public void checkSchema(Uri uri) {
        Pair<String, String> schemaPair = findSchema(uri);
        if (schemaPair == null) {
            LogUtil.i(TAG, "schema info not has :" + uri);
            return;
        }

        if (PluginRouteTableHub.isLoad(schemaPair.first)) {
            LogUtil.i(TAG, schemaPair.second + "has :" + schemaPair.first);
            return;
        }
        // 插件未加载，注册对应插件
        Router.registerPlugin(mContext, schemaPair.second);
    }

    public boolean isHaveSchema(Uri uri) {
        Pair<String, String> schemaPair = findSchema(uri);
        if (schemaPair == null) {
            return false;
        }
        return true;
    }

    /**
     * Iterates the HashMap's keys, so when several prefixes match the URI, which one is returned
     * depends on hash order, not on prefix length.
     */
    private Pair<String, String> findSchema(Uri uri) {
        if (uri == null) return null;

        SchemaMapRWL.readLock().lock();
        try {
            for (String pattern : SchemaMap.keySet()) {
                if (match(uri, pattern)) {
                    return new Pair<>(pattern, SchemaMap.get(pattern));
                }
            }
        } finally {
            SchemaMapRWL.readLock().unlock();
        }
        return null;
    }

    private boolean match(Uri uri, String pattern) {
        return uri != null && uri.toString().startsWith(pattern);
    }

    /**
     * Returns 0 when the package info lookup fails, and isFirst then compares 0 like any other
     * version code.
     */
    public static int packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "packageCode: " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception packageCode: " + e.getMessage());
        }
        return code;
    }
}
