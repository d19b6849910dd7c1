/*
 * Supplies app, city, device, user and version values plus tracking parameters that
 * LJPluginUpdateManager puts into plugin update requests.
 */
package com.cydetec.pluginupdatelib;

import com.cydetec.common.dig.DigParams;

public interface IPluginUpdateDependency {
    String getAppKey();

    String getCityId();

    String getDeviceId();

    DigParams getDigParam();

    String getInnerVersion();

    String getUcid();
}
