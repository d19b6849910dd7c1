/*
 * Records the entries of the system app directory under the "systemApp" key. It prefers
 * system/priv-app and falls back to system/app. getFiles turns each directory entry into its path
 * string, and collectDone is always called afterwards.
 */
package com.ke.base.deviceinfo.collector;

import android.content.Context;

import com.ke.base.deviceinfo.collector.base.SubCollector;
import com.ke.base.deviceinfo.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc: 获取系统应用
 */
public class SystemAppSubCollector extends SubCollector {
    private static final String SYSTEM_APP = "systemApp";
    private static final String SYSTEM_APP_PATH = "system/app";
    private static final String SYSTEM_APP_PATH_1 = "system/priv-app";
    public static ChangeQuickRedirect changeQuickRedirect;

    public SystemAppSubCollector(Context context, HashMap<String, Object> collectDataMap) {
        super(context, collectDataMap);
    }

    @Override
    public void doCollectAutomatically() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Uses system/priv-app when it exists, else system/app. Both are relative paths,
            // resolved against the process working directory.
            put(SYSTEM_APP, getFiles(!new File(SYSTEM_APP_PATH_1).exists() ? SYSTEM_APP_PATH : SYSTEM_APP_PATH_1));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            collectDone();
        }
    }

    @Override
    public void collectDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        collectDone();
    }

    private List<String> getFiles(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 100, new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // listFiles returns null when the path is not a readable directory. The loop then throws a
        // NullPointerException, which doCollectAutomatically catches, so no systemApp key is
        // stored.
        File[] listFiles = new File(path).listFiles();
        ArrayList arrayList = new ArrayList();
        for (File file : listFiles) {
            // toString gives the path built from the relative parent, so each entry starts with
            // "system/app/" or "system/priv-app/".
            arrayList.add(file.toString());
        }
        return arrayList;
    }

    @Override
    public String[] getRequiredPermissions() {
        // No runtime permissions are declared for listing these directories.
        return new String[0];
    }
}
