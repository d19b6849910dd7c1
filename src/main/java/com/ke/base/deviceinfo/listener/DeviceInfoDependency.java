/*
 * Declares what an implementer must supply: a debug flag and a map of data.
 */
package com.ke.base.deviceinfo.listener;

import java.util.Map;

public interface DeviceInfoDependency {
    boolean isDebug();

    Map<String, Object> getMapData();
}
