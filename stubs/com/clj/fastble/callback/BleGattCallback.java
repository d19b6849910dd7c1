/*
 * Stand-in for FastBle's BleGattCallback (com.clj.fastble:FastBleLib, not served), written from its
 * callers. The stand-in opens no real GATT connection, so the BluetoothGatt argument is null; the
 * services come from BleManager.getInstance().getBluetoothGatt(device). See com.clj.fastble.BleManager.
 */
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
