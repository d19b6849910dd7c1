/*
 * Callbacks a collector reports to. BaseDeviceInfoCollector's automatic run calls either
 * onCollectionSuccess or onCollectionFailure, once at the end of each run. The manual variants
 * carry a notify flag alongside the result.
 */
package com.ke.base.deviceinfo.listener;

import com.ke.base.deviceinfo.collector.base.BaseDeviceInfoCollector;

public interface CollectorStateObserver {
    void onCollectionSuccess(BaseDeviceInfoCollector collector);

    void onCollectionFailure(BaseDeviceInfoCollector collector, String errMsg);

    void onManualCollectionSuccess(BaseDeviceInfoCollector collector, boolean notify);

    void onManualCollectionFailure(BaseDeviceInfoCollector collector, String errMsg, boolean notify);

    void onNeedManualCollect(BaseDeviceInfoCollector collector);
}
