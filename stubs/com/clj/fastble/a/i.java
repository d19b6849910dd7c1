/*
 * Stand-in for FastBle's BleScanCallback (com.clj.fastble:FastBleLib, not served), under the
 * obfuscated name the code calls: H = onScanStarted, g = onLeScan, h = onScanning (each new device),
 * i = onScanFinished. See com.clj.fastble.a_2.
 */
package com.clj.fastble.a;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class i {
    public abstract void H(boolean success);

    public void g(BleDevice bleDevice) {
    }

    public abstract void h(BleDevice bleDevice);

    public abstract void i(List<BleDevice> scanResultList);
}
