/*
 * Process-wide fan-out point for BLE device changes: listeners register with addListener, and
 * notifyListeners hands a BleDevice to each of them in registration order, synchronously on the
 * caller's thread.
 */
package com.cydetec.decorationworkflow.waterpressure.callback;

import com.clj.fastble.data.BleDevice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceDispatcher {

    /**
     * A plain list, so adding the same listener twice makes it called twice, and removeListener
     * takes out only its first copy.
     */
    private List<BleDeviceListener> listeners = new ArrayList<>();

    public static BleDeviceDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9058, new Class[0], BleDeviceDispatcher.class);
        if (result.isSupported) {
            return (BleDeviceDispatcher) result.result;
        }
        // The JVM initializes Holder only on first access, so the single instance is created
        // lazily by the first getInstance call.
        return Holder.INSTANCE;
    }

    public void addListener(BleDeviceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BleDeviceListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(BleDevice bleDevice) {
        if (PatchProxy.proxy(new Object[]{bleDevice}, this, changeQuickRedirect, false, 9061, new Class[]{BleDevice.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            BleDeviceListener listener = listeners.get(i);
            listener.onDeviceChanged(bleDevice);
        }
    }

    private static class Holder {
        private static final BleDeviceDispatcher INSTANCE = new BleDeviceDispatcher();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
