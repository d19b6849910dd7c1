/*
 * Stand-in for FastBle's BleWriteCallback (com.clj.fastble:FastBleLib, not served), under the
 * obfuscated names the code calls: a(current, total, justWrite) = onWriteSuccess,
 * a(exception) = onWriteFailure. See com.clj.fastble.a_2.
 */
package com.clj.fastble.a;

import com.clj.fastble.exception.BleException;

public abstract class k {
    public abstract void a(int current, int total, byte[] justWrite);

    public abstract void a(BleException exception);
}
