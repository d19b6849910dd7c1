/*
 * Stand-in for FastBle's BleScanCallback (com.clj.fastble:FastBleLib, not served), written from its
 * callers: onScanning is called for each new device. See com.clj.fastble.BleManager.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
