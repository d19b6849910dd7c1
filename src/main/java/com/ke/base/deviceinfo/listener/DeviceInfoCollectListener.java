/*
 * Progress callbacks for a whole collection pass: its start, each collector's result, and
 * completion. The done callbacks receive the manager.
 */
package com.ke.base.deviceinfo.listener;

import com.ke.base.deviceinfo.collector.base.BaseDeviceInfoCollector;
import com.ke.base.deviceinfo.manager.DeviceInfoManager;

public interface DeviceInfoCollectListener {
    void onStart();

    void onSingleSuccess(BaseDeviceInfoCollector collector);

    void onSingleFailure(BaseDeviceInfoCollector collector, String reason);

    void onAllDone(DeviceInfoManager manager);

    void onAutoAllDone(DeviceInfoManager manager);
}
