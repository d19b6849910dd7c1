/*
 * Stand-in for FastBle's BleException (com.clj.fastble:FastBleLib, not served; see
 * com.clj.fastble.BleManager): the reason a connect, notify or write failed, with the library's
 * codes.
 */
package com.clj.fastble.exception;

public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
