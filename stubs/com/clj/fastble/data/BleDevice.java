/*
 * Stand-in for FastBle's BleDevice (com.clj.fastble:FastBleLib, not served by Maven Central; see
 * com.clj.fastble.BleManager). A device as the stand-in reports it: advertised name and MAC
 * address. The library wraps an android.bluetooth.BluetoothDevice; the stand-in reaches no
 * hardware, so a run or test creates the device it hands to BleManager.getInstance().putInRange(..).
 */
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final String mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    /** As in the library: name and MAC together identify a device. */
    public String getKey() {
        return name + mac;
    }

    @Override
    public String toString() {
        return "BleDevice{name=" + name + ", mac=" + mac + "}";
    }
}
