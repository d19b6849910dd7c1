/*
 * Callback that BleDeviceDispatcher.notifyListeners invokes with the changed BLE device.
 */
package com.cydetec.decorationworkflow.waterpressure.callback;

import com.clj.fastble.data.BleDevice;

public interface BleDeviceListener {

    void onDeviceChanged(BleDevice bleDevice);

}
