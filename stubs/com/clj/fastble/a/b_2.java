/*
 * Stand-in for FastBle's BleGattCallback (com.clj.fastble:FastBleLib, not served), under the
 * obfuscated names the code calls: fd = onStartConnect, a(dev, ex) = onConnectFail,
 * a(dev, gatt, status) = onConnectSuccess, a(active, dev, gatt, status) = onDisConnected.
 * The stand-in opens no real GATT connection, so the BluetoothGatt argument is null; the services
 * come from com.clj.fastble.a_2.ez().b(device). See com.clj.fastble.a_2.
 */
package com.clj.fastble.a;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class b_2 {
    public abstract void fd();

    public abstract void a(BleDevice bleDevice, BleException exception);

    public abstract void a(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void a(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
