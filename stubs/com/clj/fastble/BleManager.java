/*
 * Stand-in for FastBle's BleManager (com.clj.fastble:FastBleLib, not served by Maven Central),
 * written from its callers.
 *
 * A Bluetooth device cannot be reached here, so this stand-in touches no hardware. It reports only
 * what a run or a test hands it:
 *  - putInRange(device, services): a device that scans find (by the scan rule's name) and that
 *    connects, with its GATT services (android.bluetooth.BluetoothGattService objects);
 *  - deliver(device, hex): a notify packet from the device: the subscribed characteristic gets the
 *    value and the notify callback is called, so the project's own code does all the parsing;
 *  - takeOutOfRange(device): the device goes away (a connected one reports a disconnect);
 *  - writes(device): the commands the project wrote to the device, as hex text.
 * With nothing handed in, a scan finds no device. Callbacks run on the main thread, as in the
 * library; a scan ends after the rule's timeout, a connect to a device out of range fails after the
 * connect-overtime.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    /** Devices in range, by key, with their GATT services. */
    private final Map<String, BleDevice> inRange = new LinkedHashMap<>();
    private final Map<String, List<BluetoothGattService>> services = new LinkedHashMap<>();
    /** Connected devices, by key, with the callback of their connection. */
    private final Map<String, BleGattCallback> connected = new LinkedHashMap<>();
    /** Notify subscriptions: device key -> characteristic -> callback. */
    private final Map<String, Map<BluetoothGattCharacteristic, BleNotifyCallback>> notifying = new LinkedHashMap<>();
    private final Map<String, List<String>> written = new LinkedHashMap<>();

    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanEnd = new Runnable() {
        @Override
        public void run() {
            BleScanCallback callback;
            List<BleDevice> results;
            synchronized (BleManager.this) {
                callback = scanCallback;
                scanCallback = null;
                results = new ArrayList<>(scanResults);
                scanResults.clear();
            }
            if (callback != null) callback.onScanFinished(results);
        }
    };

    /** The GATT of a connected device as far as the stand-in has it: the services handed in. */
    public static class Gatt {
        private final List<BluetoothGattService> services;

        Gatt(List<BluetoothGattService> services) {
            this.services = services;
        }

        public List<BluetoothGattService> getServices() {
            return services;
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        this.context = app;
    }

    /**
     * This flag and the application from init are only stored; this stub writes no log.
     */
    public BleManager enableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    /**
     * Stored only: a failed connect is never retried here, whereas FastBle retries it this many
     * times, waiting the interval between tries.
     */
    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = count;
        this.reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long overTime) {
        this.connectOverTime = overTime;
        return this;
    }

    /**
     * Stored only: writes and notify subscriptions here never time out, unlike the library's
     * operations.
     */
    public BleManager setOperateTimeout(int timeout) {
        this.operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig rule) {
        this.scanRule = rule;
    }

    /** scan: reports the devices in range that pass the rule, and finishes after the timeout. */
    public void scan(final BleScanCallback callback) {
        final List<BleDevice> found = new ArrayList<>();
        synchronized (this) {
            if (scanCallback != null) {
                post(new Runnable() {
                    public void run() {
                        callback.onScanStarted(false);
                    }
                });
                return;
            }
            scanCallback = callback;
            for (BleDevice device : inRange.values()) {
                if (scanRule.matches(device.getName())) found.add(device);
            }
        }
        post(new Runnable() {
            public void run() {
                callback.onScanStarted(true);
                for (BleDevice device : found) report(callback, device);
            }
        });
        main().postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    private void report(BleScanCallback callback, BleDevice device) {
        synchronized (this) {
            if (scanCallback != callback) return;
            scanResults.add(device);
        }
        callback.onLeScan(device);
        callback.onScanning(device);
    }

    public synchronized boolean isConnected(BleDevice device) {
        return device != null && connected.containsKey(device.getKey());
    }

    /** connect: succeeds for a device in range, fails after the connect-overtime otherwise. */
    public Gatt connect(final BleDevice device, final BleGattCallback callback) {
        callback.onStartConnect();
        final boolean reachable;
        synchronized (this) {
            reachable = inRange.containsKey(device.getKey());
        }
        if (reachable) {
            post(new Runnable() {
                public void run() {
                    synchronized (BleManager.this) {
                        if (!inRange.containsKey(device.getKey())) {
                            callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred!"));
                            return;
                        }
                        connected.put(device.getKey(), callback);
                    }
                    // The gatt is always null and the status 0 here, while FastBle passes the
                    // opened BluetoothGatt and its status.
                    callback.onConnectSuccess(device, null, 0);
                }
            });
        } else {
            main().postDelayed(new Runnable() {
                public void run() {
                    callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                }
            }, connectOverTime);
        }
        // Success is only posted at this point, so for a device not connected before this call
        // this returns null. FastBle instead returns the BluetoothGatt it opened, and the Gatt
        // type here belongs to this stub.
        return getBluetoothGatt(device);
    }

    public synchronized Gatt getBluetoothGatt(BleDevice device) {
        if (!isConnected(device)) return null;
        return new Gatt(services.get(device.getKey()));
    }

    /** notify: subscribes to the characteristic; deliver(..) then reaches the callback. */
    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        final BluetoothGattCharacteristic characteristic = find(device, serviceUuid, characteristicUuid);
        // A device that is not connected also ends here with the "not support notify" message,
        // where FastBle reports that the device is not connected.
        if (characteristic == null) {
            post(new Runnable() {
                public void run() {
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
                }
            });
            return;
        }
        synchronized (this) {
            Map<BluetoothGattCharacteristic, BleNotifyCallback> subs = notifying.get(device.getKey());
            if (subs == null) {
                subs = new LinkedHashMap<>();
                notifying.put(device.getKey(), subs);
            }
            subs.put(characteristic, callback);
        }
        post(new Runnable() {
            public void run() {
                callback.onNotifySuccess();
            }
        });
    }

    /** write: records the command (as hex text) for the device and reports it written. */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, final byte[] data, final BleWriteCallback callback) {
        if (data == null) {
            post(new Runnable() {
                public void run() {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "data is Null!"));
                }
            });
            return;
        }
        final BluetoothGattCharacteristic characteristic = find(device, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            post(new Runnable() {
                public void run() {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                }
            });
            return;
        }
        synchronized (this) {
            List<String> list = written.get(device.getKey());
            if (list == null) {
                list = new ArrayList<>();
                written.put(device.getKey(), list);
            }
            list.add(HexUtil.formatHexString(data));
        }
        characteristic.setValue(data);
        post(new Runnable() {
            public void run() {
                // There is one report for the whole array. By default FastBle splits data longer
                // than 20 bytes into packets and reports each one as (current, total, packet).
                callback.onWriteSuccess(1, 1, data);
            }
        });
    }

    private synchronized BluetoothGattCharacteristic find(BleDevice device, String serviceUuid, String characteristicUuid) {
        if (device == null || !connected.containsKey(device.getKey())) return null;
        List<BluetoothGattService> list = services.get(device.getKey());
        if (list == null) return null;
        for (BluetoothGattService service : list) {
            if (!service.getUuid().toString().equalsIgnoreCase(serviceUuid)) continue;
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getUuid().toString().equalsIgnoreCase(characteristicUuid)) return c;
            }
        }
        return null;
    }

    /** disconnectAllDevice: each connection reports an active disconnect, unless destroy() came first. */
    public void disconnectAllDevice() {
        final Map<String, BleGattCallback> gone;
        final int gen;
        synchronized (this) {
            gen = generation;
            gone = new LinkedHashMap<>(connected);
            connected.clear();
            notifying.clear();
        }
        for (final Map.Entry<String, BleGattCallback> entry : gone.entrySet()) {
            final BleDevice device = inRange.get(entry.getKey());
            post(new Runnable() {
                public void run() {
                    synchronized (BleManager.this) {
                        if (generation != gen) return;
                    }
                    // As on connect, the gatt is null and the status 0, where FastBle passes the
                    // connection's BluetoothGatt and status.
                    entry.getValue().onDisConnected(true, device, null, 0);
                }
            });
        }
    }

    /** Counts destroy() calls, so that disconnect reports queued before one are dropped. */
    private int generation;

    /** destroy: drops connections, subscriptions, callbacks and a running scan. */
    public synchronized void destroy() {
        generation++;
        connected.clear();
        notifying.clear();
        scanCallback = null;
        scanResults.clear();
        main().removeCallbacks(scanEnd);
    }

    // ---- What a run or a test hands the stand-in ----

    /** A device comes into range with its GATT services; a running scan reports it. */
    public void putInRange(BleDevice device, List<BluetoothGattService> gattServices) {
        final BleScanCallback callback;
        synchronized (this) {
            inRange.put(device.getKey(), device);
            services.put(device.getKey(), gattServices == null
                    ? Collections.<BluetoothGattService>emptyList() : gattServices);
            callback = scanCallback != null && scanRule.matches(device.getName()) ? scanCallback : null;
        }
        if (callback != null) {
            final BleDevice d = device;
            post(new Runnable() {
                public void run() {
                    report(callback, d);
                }
            });
        }
    }

    /** The device goes out of range; a connected device reports a (not active) disconnect. */
    public void takeOutOfRange(final BleDevice device) {
        final BleGattCallback callback;
        synchronized (this) {
            inRange.remove(device.getKey());
            callback = connected.remove(device.getKey());
            notifying.remove(device.getKey());
        }
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onDisConnected(false, device, null, 0);
                }
            });
        }
    }

    /**
     * A notify packet (hex text) from a connected device: every subscribed characteristic of the
     * device takes the value and its callback gets it. False when nothing is subscribed.
     */
    public boolean deliver(BleDevice device, String hex) {
        final byte[] value = HexUtil.hexStringToBytes(hex);
        final Map<BluetoothGattCharacteristic, BleNotifyCallback> subs;
        synchronized (this) {
            Map<BluetoothGattCharacteristic, BleNotifyCallback> s = notifying.get(device.getKey());
            if (s == null || s.isEmpty()) return false;
            subs = new LinkedHashMap<>(s);
        }
        post(new Runnable() {
            public void run() {
                for (Map.Entry<BluetoothGattCharacteristic, BleNotifyCallback> entry : subs.entrySet()) {
                    entry.getKey().setValue(value);
                    entry.getValue().onCharacteristicChanged(value);
                }
            }
        });
        return true;
    }

    /** The commands written to the device so far, as hex text, in order. */
    public synchronized List<String> writes(BleDevice device) {
        List<String> list = written.get(device.getKey());
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    private Handler handler;

    private synchronized Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void post(Runnable r) {
        main().post(r);
    }
}
