/*
 * Part of the stand-in for the EZVIZ open SDK (see EZOpenSDK). Not an SDK class: this is where a
 * run or a test says which devices exist, because the stand-in reaches no camera and no cloud.
 * A device added here answers getDeviceInfo, controlPTZ and the player; a frame given with it is
 * what its stream shows (the player draws it and capturePicture returns it). A device added
 * without a frame is reachable but sends no stream. Everything else "does not answer".
 */
package com.videogo.openapi;

import android.graphics.Bitmap;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EZStandIn {
    static final class Device {
        final EZDeviceInfo info;
        final Bitmap frame;
        final List<String> ptzLog = Collections.synchronizedList(new ArrayList<String>());

        Device(EZDeviceInfo info, Bitmap frame) {
            this.info = info;
            this.frame = frame;
        }
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();

    private EZStandIn() {
    }

    public static void addDevice(EZDeviceInfo info, Bitmap frame) {
        DEVICES.put(info.getDeviceSerial(), new Device(info, frame));
    }

    public static void clear() {
        DEVICES.clear();
    }

    /** The PTZ commands the device received, as "COMMAND/ACTION", oldest first. */
    public static List<String> getPtzLog(String deviceSerial) {
        Device device = DEVICES.get(deviceSerial);
        return device == null ? Collections.<String>emptyList() : new ArrayList<>(device.ptzLog);
    }

    static Device find(String deviceSerial) {
        return deviceSerial == null ? null : DEVICES.get(deviceSerial);
    }
}
