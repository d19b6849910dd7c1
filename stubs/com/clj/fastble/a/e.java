/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble:FastBleLib, not served), under the
 * obfuscated names the code calls: ff = onNotifySuccess, d = onNotifyFailure,
 * f = onCharacteristicChanged. See com.clj.fastble.a_2.
 */
package com.clj.fastble.a;

import com.clj.fastble.exception.BleException;

public abstract class e {
    public abstract void ff();

    public abstract void d(BleException exception);

    public abstract void f(byte[] data);
}
