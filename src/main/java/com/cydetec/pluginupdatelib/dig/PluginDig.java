/*
 * Sends a plugin load tracking event by filling a shared map with the event id and device details
 * from DigParams, then posting it through DigApiClient. digPost is the single entry point, called
 * by DigUploadHelper, and it does nothing while sDigParams is null.
 */
package com.cydetec.pluginupdatelib.dig;

import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Plugin Dig
 */

public class PluginDig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DigApiClient sDigApiClient;
    private static DigParams sDigParams;
    /**
     * One map is reused for every post, so values from an earlier call stay in it unless they are
     * overwritten, and concurrent digPost calls write to the same map.
     */
    private static Map<String, String> sRtnMap;

    public static void digPost(String digEventId) {
        if (PatchProxy.proxy(new Object[]{digEventId}, null, changeQuickRedirect, true, 10377, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only sDigParams is checked, so sRtnMap and sDigApiClient must already be non-null or the
        // lines below throw.
        if (sDigParams != null) {
            // The event id is written under both "evt" and "eventId", and the event name is fixed.
            sRtnMap.put("evt", digEventId);
            sRtnMap.put("eventId", digEventId);
            sRtnMap.put("event", "app_plugin_load");
            // Copies whatever "pid" entry the map already holds, so projectId becomes null if
            // there is none.
            sRtnMap.put("projectId", sRtnMap.get("pid"));
            sRtnMap.put("screen_width", sDigParams.screen_width);
            sRtnMap.put("screen_height", sDigParams.screen_height);
            sRtnMap.put("os_version", sDigParams.os_version);
            sRtnMap.put("os", sDigParams.os);
            sRtnMap.put("model", sDigParams.model);
            sRtnMap.put("manufacturer", sDigParams.manufacturer);
            sRtnMap.put("lib", sDigParams.lib);
            sRtnMap.put("mac_id", sDigParams.mac_id);
            sRtnMap.put("lj_device_id_android", sDigParams.lj_device_id_android);
            sRtnMap.put("lj_android_id", sDigParams.lj_android_id);
            sRtnMap.put("lj_imei", sDigParams.lj_imei);
            sRtnMap.put("device_uid", sDigParams.device_uid);
            sRtnMap.put("udid", sDigParams.getUdid());
            sRtnMap.put("uuid", sDigParams.getUuid());
            sRtnMap.put("channel", sDigParams.getChannel());
            sRtnMap.put("packageName", sDigParams.getPkgName());
            sRtnMap.put("userAgent", sDigParams.getUserAgent());
            // Both callbacks are empty, so a failed post is dropped with no retry or log.
            sDigApiClient.postMethod(sRtnMap, new DigCallBack() {
                @Override
                public void success() {
                }

                @Override
                public void error(Throwable throwable) {
                }
            });
        }
    }
}
