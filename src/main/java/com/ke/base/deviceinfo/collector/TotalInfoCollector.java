/*
 * Top-level collector that runs the listed sub-collectors into one shared map and adds the
 * caller's data. setMapData stores ucid, converted to a Long when given as a String, and action,
 * and puts the remaining caller keys under "ext". It also caches a parsed ucid so that
 * doCollectAutomatically can write it back before the base collection runs. clean drops the action
 * entry afterwards.
 */
package com.ke.base.deviceinfo.collector;

import android.content.Context;

import com.ke.base.deviceinfo.collector.base.BaseDeviceInfoCollector;
import com.ke.base.deviceinfo.collector.base.CollectorMap;
import com.ke.base.deviceinfo.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc: 所有数据集合
 */
public class TotalInfoCollector extends BaseDeviceInfoCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long cachedUcid;

    public TotalInfoCollector(Context context, String str) {
        super(context, str);
        // The capacity of 200 leaves room for the keys from all thirteen sub-collectors without
        // rehashing.
        this.collectDataMap = new HashMap<>(200);
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
    }

    @Override
    public List<CollectorMap> collectors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101, new Class[0], List.class);
        // The thirteen entries here decide which sub-collectors the base class runs.
        return proxy.isSupported ? (List) proxy.result : Arrays.asList(CollectorMap.BASIC, CollectorMap.BATTERY, CollectorMap.BLUETOOTH, CollectorMap.CAMERA, CollectorMap.CPU, CollectorMap.NET, CollectorMap.NFC, CollectorMap.SCREEN, CollectorMap.SIM, CollectorMap.STORAGE, CollectorMap.SYSTEMAPP, CollectorMap.UI, CollectorMap.LOCATION);
    }

    @Override
    public boolean needCollectManually() {
        return false;
    }

    @Override
    public void doCollectAutomatically() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A ucid cached by setMapData is written back before collection runs. Zero means nothing
        // is cached, so a real ucid of 0 is not re-put here.
        long cachedUcid = this.cachedUcid;
        if (cachedUcid != 0) {
            put("ucid", Long.valueOf(cachedUcid));
        }
        super.doCollectAutomatically();
    }

    public void setMapData(Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 103, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null map stores nothing, not even ext.
        if (map == null) {
            return;
        }
        Set<String> keySet = map.keySet();
        if (keySet.isEmpty()) {
            // An empty map sets ucid and action to 0 and still stores the empty map as ext.
            put("ucid", 0L);
            put("action", 0);
        } else {
            for (String str : keySet) {
                LogUtil.e("key值：" + str + " value值：" + map.get(str));
                if ("ucid".equals(str)) {
                    // A String such as "42" is stored and cached as 42L. A String such as "x12"
                    // stores 0 and leaves the cache unchanged.
                    if (map.get("ucid") instanceof String) {
                        try {
                            put("ucid", Long.valueOf((String) map.get("ucid")));
                            this.cachedUcid = Long.valueOf((String) map.get("ucid")).longValue();
                        } catch (NumberFormatException e) {
                            put("ucid", 0L);
                            LogUtil.e(e.getMessage());
                        }
                    } else if (map.get("ucid") instanceof Long) {
                        put("ucid", map.get("ucid"));
                        this.cachedUcid = ((Long) map.get("ucid")).longValue();
                    } else if (map.get("ucid") instanceof Integer) {
                        put("ucid", map.get("ucid"));
                        // An Integer value is stored as the Integer itself, while the cache widens
                        // it to long.
                        this.cachedUcid = ((Integer) map.get("ucid")).intValue();
                    } else {
                        // Any other ucid type, including null, stores 0 and leaves the cached
                        // value as it was.
                        put("ucid", 0L);
                    }
                } else if ("action".equals(str)) {
                    put("action", map.get("action"));
                }
            }
            // The removals run after the loop because changing the map while iterating its keySet
            // would throw ConcurrentModificationException. They change the caller's own map, so
            // ext holds only the other keys.
            map.remove("ucid");
            map.remove("action");
        }
        put("ext", map);
    }

    public void clean() {
        // Nothing is removed when action was never set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], Void.TYPE).isSupported || get("action") == null) {
            return;
        }
        this.collectDataMap.remove("action");
    }
}
