/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble:FastBleLib, not served), written from
 * its callers. See com.clj.fastble.BleManager.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
